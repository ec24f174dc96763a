/*
 * Receives a host API's answer as a result code and its text.
 */
package com.vallavan.lib.leto.remote;

public interface IHostApiCallback {
    void onResult(int code, String result);
}
