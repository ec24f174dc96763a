/*
 * Groups an event name, its params string and the callback that should receive the result into one
 * object.
 */
package com.vallavan.lib.leto.api;

import com.vallavan.lib.leto.interfaces.IApiCallback;

public class PendingApiInvocation {
    public String params;
    public IApiCallback callback;
    public String event;
}
