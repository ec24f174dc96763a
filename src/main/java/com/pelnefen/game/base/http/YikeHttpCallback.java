package com.pelnefen.game.base.http;

import android.content.Context;

/**
 * Callback for the challenge backend, whose answers come in the same envelope as the SDK
 * server's.
 */
public abstract class YikeHttpCallback<T> extends HttpCallbackDecode<T> {
    public YikeHttpCallback(Context context) {
        super(context, null);
    }
}
