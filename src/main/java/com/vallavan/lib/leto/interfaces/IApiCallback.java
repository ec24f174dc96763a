package com.vallavan.lib.leto.interfaces;

/**
 * Receives the answer of one bridge call, as built by AbsModule.packageResultData.
 */
public interface IApiCallback {
    void onResult(String result);
}
