/*
 * Replacement for the RxVolley HTTP library (not served by any registry): the callback of one
 * request, called on the main thread.
 */
package com.kymjs.rxvolley.client;

public abstract class HttpCallback {
    public void onPreStart() {
    }

    public void onSuccess(String t) {
    }

    public void onFailure(int errorNo, String strMsg, String cause) {
    }

    public void onFinish() {
    }
}
