package com.vallavan.lib.leto.api.ad;

/**
 * Hears whether an ad report reached its server.
 */
public interface DotManagerListener {
    void onSuccess();

    void onFail();
}
