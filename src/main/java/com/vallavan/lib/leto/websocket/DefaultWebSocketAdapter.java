/*
 * Adapts an OkHttp WebSocket to the IWebSocketAdapter contract. connect builds a client with no
 * read timeout, optionally with a TLS socket factory that sets TCP_NODELAY, adds the Origin,
 * JSON-supplied and subprotocol headers, and starts the handshake. The OkHttp listener callbacks
 * then forward open, text, binary, close and failure events to the EventListener, which can be
 * cleared at any time. The open socket is stored only in onOpen, so send, sendBytes and close take
 * effect only after a successful handshake, and destroy either closes that socket or cancels the
 * pending one.
 */
package com.vallavan.lib.leto.websocket;

import android.support.annotation.Nullable;

import com.pelnefen.game.base.util.OkHttpUtil;

import org.json.JSONObject;

import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class DefaultWebSocketAdapter implements IWebSocketAdapter {
    /**
     * Set only by onOpen, so it stays null until the handshake completes; no callback resets it on
     * close or failure.
     */
    private WebSocket ws;
    /** The socket being connected, kept so that destroy can cancel a handshake still under way. */
    private WebSocket mConnecting;
    private EventListener eventListener;
    private String mUrl;

    @Override
    public void connect(final String url, @Nullable String protocol, @Nullable JSONObject header, boolean tcpNoDelay,
                        boolean insecure, EventListener eventListener) {
        this.eventListener = eventListener;
        this.mUrl = url;
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                .readTimeout(0, TimeUnit.MILLISECONDS);
        // The TLS factory is built from the platform's default trust store. If any step throws,
        // the exception is printed and the client keeps OkHttp's default SSL setup, so the
        // connection still proceeds, only without TCP_NODELAY.
        if (tcpNoDelay) {
            try {
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init((KeyStore) null);
                X509TrustManager trustManager = (X509TrustManager) tmf.getTrustManagers()[0];
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, new TrustManager[]{trustManager}, null);
                DelegateSSLSocketFactory socketFactory = new DelegateSSLSocketFactory(sslContext.getSocketFactory());
                socketFactory.setTcpNoDelay(true);
                clientBuilder.sslSocketFactory(socketFactory, trustManager);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        OkHttpClient client = clientBuilder.build();
        Request.Builder requestBuilder = new Request.Builder()
                .url(url)
                .addHeader("Origin", url);
        // header() replaces earlier values of the same name, so an Origin entry in the JSON
        // overrides the URL added just above.
        for (Map.Entry<String, String> entry : OkHttpUtil.parseJsonToMap(header).entrySet()) {
            requestBuilder.header(entry.getKey(), entry.getValue());
        }
        // OkHttp rejects null header values
        if (protocol != null) {
            // addHeader appends rather than replaces, so a Sec-WebSocket-Protocol entry from the
            // JSON and this protocol value are both sent.
            requestBuilder.addHeader(HEADER_SEC_WEBSOCKET_PROTOCOL, protocol);
        }
        Request request = requestBuilder.build();

        // newWebSocket returns at once; the handshake and every callback below run on OkHttp's own
        // threads, not the caller's.
        mConnecting = client.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                ws = webSocket;
                if (DefaultWebSocketAdapter.this.eventListener != null) {
                    DefaultWebSocketAdapter.this.eventListener.onOpen(DefaultWebSocketAdapter.this);
                }
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                super.onMessage(webSocket, text);
                if (DefaultWebSocketAdapter.this.eventListener != null) {
                    DefaultWebSocketAdapter.this.eventListener.onMessage(DefaultWebSocketAdapter.this, text, false);
                }
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                super.onMessage(webSocket, bytes);
                if (DefaultWebSocketAdapter.this.eventListener != null) {
                    // Binary frames are handed on as Base64 text with isBytes set to true, so the
                    // listener gets a String for both kinds; the bytes 0x01 0x02, for example,
                    // arrive as "AQI=".
                    DefaultWebSocketAdapter.this.eventListener.onMessage(DefaultWebSocketAdapter.this, bytes.base64(), true);
                }
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                // The peer's close request is not forwarded; the listener hears of the close only
                // when onClosed fires.
                super.onClosing(webSocket, code, reason);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                super.onClosed(webSocket, code, reason);
                if (DefaultWebSocketAdapter.this.eventListener != null) {
                    DefaultWebSocketAdapter.this.eventListener.onClose(DefaultWebSocketAdapter.this, code, reason, true);
                }
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, @Nullable Response response) {
                super.onFailure(webSocket, t, response);
                if (DefaultWebSocketAdapter.this.eventListener != null) {
                    // A failure reaches the listener as a close carrying the CLOSE_NORMAL code,
                    // that constant's name as the reason and normal set to true, the same
                    // arguments as a clean close. The Throwable and the response are not passed
                    // on.
                    DefaultWebSocketAdapter.this.eventListener.onClose(DefaultWebSocketAdapter.this, WebSocketCloseCodes.CLOSE_NORMAL.getCode(),
                            WebSocketCloseCodes.CLOSE_NORMAL.name(), true);
                }
            }
        });
    }

    @Override
    public void clearListener() {
        this.eventListener = null;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    public void send(String json) {
        if (ws != null) {
            try {
                ws.send(json);
            } catch (Exception e) {
                e.printStackTrace();
                reportError(e.getMessage());
            }
        } else {
            // Reached for any send made before onOpen has run.
            reportError("WebSocket is not ready");
        }
    }

    @Override
    public void sendBytes(byte[] bytes) {
        if (ws != null) {
            try {
                ws.send(ByteString.of(bytes));
            } catch (Exception e) {
                e.printStackTrace();
                reportError(e.getMessage());
            }
        } else {
            reportError("WebSocket is not ready");
        }
    }

    @Override
    public void close(int code, String reason) {
        // With no open socket this does nothing and reports no error, unlike send.
        if (ws != null) {
            try {
                ws.close(code, reason);
            } catch (Exception e) {
                e.printStackTrace();
                reportError(e.getMessage());
            }
        }
    }

    @Override
    public void destroy() {
        // Closes with CLOSE_GOING_AWAY and swallows any failure without notifying the listener, or
        // cancels a handshake still under way. The listener stays attached.
        if (ws != null) {
            try {
                ws.close(WebSocketCloseCodes.CLOSE_GOING_AWAY.getCode(), WebSocketCloseCodes.CLOSE_GOING_AWAY.name());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (mConnecting != null) {
            mConnecting.cancel();
        }
    }

    /**
     * Skipped when no listener is attached, so errors raised after clearListener are dropped.
     */
    private void reportError(String errMsg) {
        if (this.eventListener != null) {
            this.eventListener.onError(this, errMsg);
        }
    }
}
