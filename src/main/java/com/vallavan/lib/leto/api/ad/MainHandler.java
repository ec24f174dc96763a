/*
 * Creates one Handler bound to the main looper on first use and hands back that same instance
 * after. getInstance is synchronized, so two first calls cannot make two handlers.
 */
package com.vallavan.lib.leto.api.ad;

import android.os.Handler;
import android.os.Looper;

/**
 * The SDK's shared handler on the main thread.
 */
public class MainHandler extends Handler {
    private static MainHandler sInstance;

    private MainHandler() {
        super(Looper.getMainLooper());
    }

    public static synchronized MainHandler getInstance() {
        if (sInstance == null) {
            sInstance = new MainHandler();
        }
        return sInstance;
    }
}
