/*
 * Handles the openLink host API. It parses the JSON parameter, reads its url, starts a browsable
 * ACTION_VIEW activity and reports a result code through the callback.
 */
package com.vallavan.lib.leto.link;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.vallavan.lib.leto.api.LetoApi;
import com.vallavan.lib.leto.remote.IHostApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

@LetoApi(names = {
        "openLink"
})
public class ApiOpenLink implements IHostApi {
    private Context mContext;
    public ApiOpenLink(Context context){
        mContext = context;
    }

    @Override
    public void invoke(String apiName, String param, IHostApiCallback cb) {

        JSONObject p;
        try {
            p = new JSONObject(param);
        } catch (JSONException e) {
            // Malformed JSON falls back to an empty object, so optString returns "" and the call
            // reports 1 instead of failing.
            p = new JSONObject();
        }
        // For any other name nothing happens and the callback is never invoked.
        if ("openLink".equals(apiName)) {
            String url = p.optString("url");
            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(url));
                // NEW_TASK is required when mContext is not an Activity, since startActivity would
                // otherwise refuse to launch.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // 0 means started, 1 means no url or no app that opens it.
                try {
                    mContext.startActivity(intent);
                    cb.onResult(0, null);
                } catch (ActivityNotFoundException e) {
                    cb.onResult(1, null);
                }
            } else {
                cb.onResult(1, null);
            }
        }
    }
}
