/*
 * Lets the page open, use and close WebSocket connections, holding one adapter per URL in
 * mWebSockets. connectSocket replaces any socket already held for the URL with an adapter from the
 * app config; send and close look the socket up by URL; and a listener class forwards open,
 * message, close and error events to the service layer. A URL keeps its entry until its socket
 * reports a close, the URL is connected again or the module is destroyed. Each call answers its
 * callback with status 0, or 1 when an exception is caught.
 */
package com.vallavan.lib.leto.api.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.vallavan.lib.leto.api.AbsModule;
import com.vallavan.lib.leto.api.LetoApi;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.vallavan.lib.leto.websocket.IWebSocketAdapter;
import com.vallavan.lib.leto.websocket.WebSocketCloseCodes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@LetoApi(names = {"connectSocket", "SocketTask_send", "SocketTask_close"})
public class WebSocketModule extends AbsModule {
    private AppConfig mAppConfig;

    private static final String KEY_URL = "url";
    private static final String KEY_DATA = "data";
    private static final String KEY_BASE64= "base64";
    private static final String KEY_CODE = "code";
    private static final String KEY_REASON = "reason";
    private static final String KEY_WAS_CLEAN = "wasClean";

    // Keyed by the exact URL string, so the page must pass the same string to send and close as it
    // passed to connectSocket.
    private Map<String, IWebSocketAdapter> mWebSockets = new HashMap<>();

    public WebSocketModule(Context context, AppConfig appConfig) {
        super(context);
        mAppConfig = appConfig;
    }

    @Override
    public void onDestroy() {
        // A copy is walked because a socket's close may remove its entry from OkHttp's thread.
        for (IWebSocketAdapter webSocket : new ArrayList<>(mWebSockets.values())) {
            webSocket.destroy();
        }
        mWebSockets.clear();
    }

    public void connectSocket(final String api, final String params, final IApiCallback callback) {
        try {
            JSONObject paramsObj = new JSONObject(params);
            // url is required: without it getString throws and the call fails with status 1, while
            // tcpNoDelay defaults to false.
            String url = paramsObj.getString(KEY_URL);
            boolean tcpNoDelay = paramsObj.optBoolean("tcpNoDelay", false);

            String[] protocols = null;
            JSONArray protocolArray = paramsObj.optJSONArray("protocols");
            if (protocolArray != null) {
                List<String> legalProtocols = new ArrayList<>();
                // For example ["chat","v2"] is later joined into chat, v2, while an empty array
                // sends null.
                for (int i = 0; i < protocolArray.length(); i++) {
                    legalProtocols.add(protocolArray.optString(i));
                }

                protocols = legalProtocols.toArray(new String[legalProtocols.size()]);
            }

            JSONObject headers = paramsObj.optJSONObject("header");

            // An earlier socket for this URL has its listener cleared and is closed with the
            // going-away code and its name as reason, so a repeat connect replaces the connection
            // rather than adding one.
            IWebSocketAdapter oldWebSocket = mWebSockets.get(url);
            if (oldWebSocket != null) {
                oldWebSocket.clearListener();
                oldWebSocket.close(WebSocketCloseCodes.CLOSE_GOING_AWAY.getCode(), WebSocketCloseCodes.CLOSE_GOING_AWAY.name());
            }
            mWebSockets.remove(url);

            // When the config gives no adapter, nothing is stored or connected, but the call still
            // reports success.
            IWebSocketAdapter webSocket = mAppConfig.getWXWebSocketAdapter();

            if(webSocket !=null){
                mWebSockets.put(url, webSocket);

                webSocket.connect(url, protocols == null || protocols.length == 0 ? null : TextUtils.join(", ", protocols),
                        headers, tcpNoDelay, false, new WebSocketEventListener());
            }

            callback.onResult(AbsModule.packageResultData(api, 0, null));
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onResult(AbsModule.packageResultData(api, 1, null));
        }
    }

    public void send(final String api, String params, final IApiCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            String url = jsonObject.optString(KEY_URL);
            String data = jsonObject.optString(KEY_DATA);
            boolean base64 = jsonObject.optBoolean(KEY_BASE64, false);

            IWebSocketAdapter webSocket = mWebSockets.get(url);
            // With base64 set, data is decoded and handed to sendBytes, otherwise it goes to send
            // as text. A bad Base64 string throws and gives status 1, and an unknown URL sends
            // nothing yet gives status 0.
            if (base64) {
                byte[] bytes = Base64.decode(data, Base64.DEFAULT);
                if (webSocket != null) {
                    webSocket.sendBytes(bytes);
                }
            } else {
                if (webSocket != null) {
                    webSocket.send(data);
                }
            }

            callback.onResult(AbsModule.packageResultData(api, 0, null));
        } catch (Throwable e) {
            e.printStackTrace();
            callback.onResult(AbsModule.packageResultData(api, 1, null));
        }
    }

    public void close(final String api, String params, final IApiCallback callback) {
        try {
            JSONObject paramsObj = new JSONObject(params);
            final String url = paramsObj.getString(KEY_URL);
            // code defaults to the normal-close code and reason to that constant's name; the entry
            // stays in the map until the socket's onClose removes it, so a send right after close
            // still finds the adapter.
            final int code = paramsObj.optInt(KEY_CODE, WebSocketCloseCodes.CLOSE_NORMAL.getCode());
            final String reason = paramsObj.optString(KEY_REASON, WebSocketCloseCodes.CLOSE_NORMAL.name());
            IWebSocketAdapter webSocket = mWebSockets.get(url);
            if (webSocket != null) {
                webSocket.close(code, reason);
            }
            callback.onResult(AbsModule.packageResultData(api, 0, null));
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onResult(AbsModule.packageResultData(api, 1, null));
        }
    }

    // One listener is made per connect; it turns each event into a JSON object that carries the
    // socket's URL and forwards it under the event names used below.
    private class WebSocketEventListener implements IWebSocketAdapter.EventListener {

        @Override
        public void onOpen(IWebSocketAdapter webSocket) {
            JSONObject result = new JSONObject();
            try {
                result.put(KEY_URL, webSocket.getUrl());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            notifyServiceSubscribeHandlerInUi("onAppSocketOpen", result);
        }

        @Override
        public void onMessage(IWebSocketAdapter webSocket, String message, boolean base64) {
            JSONObject result = new JSONObject();
            try {
                result.put(KEY_URL, webSocket.getUrl());
                result.put(KEY_DATA, message);
                result.put(KEY_BASE64,base64);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            notifyServiceSubscribeHandlerInUi("onAppSocketMessage", result);
        }

        @Override
        public void onClose(IWebSocketAdapter webSocket, int code, String reason, boolean wasClean) {
            JSONObject result = new JSONObject();
            try {
                result.put(KEY_URL, webSocket.getUrl());
                result.put(KEY_CODE, code);
                result.put(KEY_REASON, reason);
                result.put(KEY_WAS_CLEAN, wasClean);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Dropping the entry means later send and close calls for this URL find nothing until
            // it is connected again.
            mWebSockets.remove(webSocket.getUrl());
            notifyServiceSubscribeHandlerInUi("onAppSocketClose", result);
        }

        @Override
        public void onError(IWebSocketAdapter webSocket, String error) {
            JSONObject result = new JSONObject();
            try {
                result.put(KEY_URL, webSocket.getUrl());
                // The error text goes under the data key, the same key messages use.
                result.put(KEY_DATA, error);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            notifyServiceSubscribeHandlerInUi("onAppSocketError", result);
        }
    }
}
