package com.pelnefen.game.base.http;

import com.kymjs.rxvolley.client.HttpParams;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.UUID;

/**
 * Turns a request bean's JSON into request parameters: one "data" field holding the JSON, or, when
 * asked, one field per bean field. Each request carries an auth key of its own.
 */
public class HttpParamsBuild {
    private final HttpParams mHttpParams = new HttpParams();
    private final String mAuthkey = UUID.randomUUID().toString().replace("-", "");

    public HttpParamsBuild(String json) {
        this(json, true);
    }

    public HttpParamsBuild(String json, boolean asDataField) {
        mHttpParams.put("authkey", mAuthkey);
        if (asDataField) {
            mHttpParams.put("data", json);
            return;
        }
        try {
            JSONObject fields = new JSONObject(json);
            Iterator<String> keys = fields.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                mHttpParams.put(key, fields.optString(key));
            }
        } catch (JSONException e) {
            mHttpParams.put("data", json);
        }
    }

    public HttpParams getHttpParams() {
        return mHttpParams;
    }

    public String getAuthkey() {
        return mAuthkey;
    }
}
