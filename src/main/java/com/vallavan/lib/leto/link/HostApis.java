/*
 * A registry that dispatches host API calls by name. The constructor registers each handler under
 * the names in its LetoApi annotation.
 */
package com.vallavan.lib.leto.link;

import android.content.Context;
import android.text.TextUtils;

import com.vallavan.lib.leto.api.LetoApi;
import com.vallavan.lib.leto.remote.IHostApiCallback;

import java.util.HashMap;
import java.util.Map;

public class HostApis {
    private Map<String, IHostApi> mApis = new HashMap<>();

    public HostApis(Context context) {
        add(new ApiOpenLink(context));
        add(new ApiOpenPageForResult());
    }

    public void invoke(String apiName, String param, IHostApiCallback cb) {
        IHostApi api = mApis.get(apiName);
        if (api != null) {
            api.invoke(apiName, param, cb);
        } else {
            // Code 2 marks an unknown API name, distinct from the 0 and 1 that ApiOpenLink
            // reports.
            cb.onResult(2, null);
        }
    }

    private void add(IHostApi api) {
        if (api == null) return;
        LetoApi letoApi = api.getClass().getAnnotation(LetoApi.class);
        if (letoApi == null) return;
        String[] names = letoApi.names();
        if (names.length == 0) return;
        for (String apiName : names) {
            if (TextUtils.isEmpty(apiName)) continue;
            // A later handler that claims the same name replaces the earlier one; unannotated
            // handlers and empty names are skipped silently.
            mApis.put(apiName, api);
        }
    }
}
