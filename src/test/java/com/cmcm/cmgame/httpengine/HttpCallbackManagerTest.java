/*
 * Checks that HttpCallbackManager keeps one entry per register call. A callback registered twice
 * under one host is cancelled by each of the first two unregister calls, and the third call finds
 * nothing to cancel. The cancel override in the anonymous callback counts those cancels.
 */
package com.cmcm.cmgame.httpengine;

import com.cmcm.cmgame.httpengine.callback.HttpCallback;

import org.junit.Test;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class HttpCallbackManagerTest {
    /**
     * Counts calls to the callback's cancel override. It is an instance field so that the
     * anonymous class can increment it.
     */
    private int cancels;

    @Test
    public void unregisteringCancelsAndRemovesOneRegistration() {
        HttpCallback callback = new HttpCallback() {
            @Override
            public void cancel() {
                cancels++;
                super.cancel();
            }

            public void onStart() {
            }

            public void onFinish() {
            }

            public void onError(int code, Throwable e) {
            }

            public void onSuccess(String response, boolean isCache, Function0<Unit> save, Function0<String> read, boolean readCache) {
            }
        };
        Object host = new Object();
        HttpCallbackManager.INSTANCE.register(host, callback);
        HttpCallbackManager.INSTANCE.register(host, callback);
        HttpCallbackManager.INSTANCE.unregister(host, callback);
        // The first unregister already marks the callback cancelled, even though a second
        // registration is still held.
        assertTrue(callback.isCancelled());
        HttpCallbackManager.INSTANCE.unregister(host, callback);
        HttpCallbackManager.INSTANCE.unregister(host, callback);
        // two registrations, two removals: the third unregister finds nothing to cancel
        assertEquals(2, cancels);
    }
}
