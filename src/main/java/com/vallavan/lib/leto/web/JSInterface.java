package com.vallavan.lib.leto.web;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.vallavan.lib.leto.interfaces.IBridgeHandler;
import com.vallavan.lib.leto.trace.LetoTrace;

/**
 * Bridge object exposed to WebView JavaScript. Its methods run on a WebView background thread, so
 * every call is posted to the main looper before it reaches the bridge handler.
 */
public class JSInterface {
    private static final String TAG = "JSInterface";

    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Object mLock = new Object();
    private String mSyncResult;
    /** Set once the handler has answered the pending sync call, whatever it answered. */
    private boolean mSyncDone;

    private IBridgeHandler mBridgeHandler;

    public JSInterface(IBridgeHandler bridgeHandler) {
        this.mBridgeHandler = bridgeHandler;
    }

    @JavascriptInterface
    public void publishHandler(final String event, final String params, final String contextId) {
        // Fire-and-forget. The handler runs later on the main thread and nothing is returned to
        // JavaScript.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mBridgeHandler != null) {
                    mBridgeHandler.handlePublish(event, params, contextId);
                }
            }
        });
    }

    @JavascriptInterface
    public String invokeHandler(final String event, final String params, final String callbackID, final boolean sync) {
        LetoTrace.d(TAG, String.format("invokeHandler is called! event=%s, params=%s, callbackId=%s", event, params, callbackID));
        // Cleared before posting so that the wait below only ends on an answer to this call.
        mSyncResult = null;
        mSyncDone = false;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mBridgeHandler != null) {
                    if (sync) {
                        synchronized (mLock) {
                            mSyncResult = mBridgeHandler.handleInvoke(event, params, callbackID, sync);
                            mSyncDone = true;
                            mLock.notify();
                        }
                    } else {
                        mBridgeHandler.handleInvoke(event, params, callbackID, sync);
                    }
                }
            }
        });
        // For sync calls this JavaScript thread blocks on mLock until the main-thread runnable
        // stores the result and calls notify. If it has already answered, the wait is skipped.
        if (sync) {
            synchronized (mLock) {
                if (!mSyncDone) {
                    try {
                        mLock.wait();
                    } catch (InterruptedException e) {
                    }
                }
            }
            return mSyncResult;
        }

        // Async calls always return null. The handler's return value is not passed back.
        return null;
    }

}
