/*
 * A host API answers a named call with its param through cb.
 */
package com.vallavan.lib.leto.link;

import com.vallavan.lib.leto.remote.IHostApiCallback;

public interface IHostApi {
    void invoke(String apiName, String param, IHostApiCallback cb);
}
