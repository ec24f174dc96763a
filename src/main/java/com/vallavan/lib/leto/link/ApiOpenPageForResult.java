package com.vallavan.lib.leto.link;

import com.vallavan.lib.leto.remote.IHostApiCallback;

/**
 * A host API with no names: nothing in the SDK says what page it opens, so HostApis registers it
 * under none and it answers as an unknown API.
 */
public class ApiOpenPageForResult implements IHostApi {
    @Override
    public void invoke(String apiName, String param, IHostApiCallback cb) {
        cb.onResult(2, null);
    }
}
