package com.vallavan.lib.leto.websocket;

import android.support.annotation.Nullable;

import org.json.JSONObject;

/**
 * 底层ws通信适配器
 */

public interface IWebSocketAdapter {
    String HEADER_SEC_WEBSOCKET_PROTOCOL = "Sec-WebSocket-Protocol";

    /**
     * @param protocol  the Sec-WebSocket-Protocol value, or null
     * @param header    extra request headers, or null
     * @param tcpNoDelay whether a TLS socket disables Nagle's algorithm
     */
    void connect(String url, @Nullable String protocol, @Nullable JSONObject header, boolean tcpNoDelay,
                 boolean insecure, EventListener eventListener);

    void send(String text);

    void sendBytes(byte[] bytes);

    void close(int code, String reason);

    void destroy();

    void clearListener();

    String getUrl();

    interface EventListener {
        void onOpen(IWebSocketAdapter adapter);

        /**
         * DefaultWebSocketAdapter passes binary frames here base64-encoded, with isBytes set to
         * true.
         */
        void onMessage(IWebSocketAdapter adapter, String data, boolean isBytes);

        /**
         * DefaultWebSocketAdapter always passes true for normal, including when it reports a
         * connection failure.
         */
        void onClose(IWebSocketAdapter adapter, int code, String reason, boolean normal);

        void onError(IWebSocketAdapter adapter, String msg);
    }
}
