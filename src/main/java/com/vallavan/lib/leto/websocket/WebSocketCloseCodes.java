/*
 * Names the two WebSocket close codes used here, normal closure and going away.
 */
package com.vallavan.lib.leto.websocket;

public enum WebSocketCloseCodes {
    CLOSE_NORMAL(1000),
    CLOSE_GOING_AWAY(1001);

    /**
     * The number sent in the close frame, 1000 or 1001.
     */
    private final int mCode;

    WebSocketCloseCodes(int code) {
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
