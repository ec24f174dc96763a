/*
 * Replacement for the RxVolley HTTP library (not served by any registry): a request's parameters,
 * sent as the query of a GET, or as the form or JSON body of a POST.
 */
package com.kymjs.rxvolley.client;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpParams {
    private final Map<String, String> mParams = new LinkedHashMap<>();
    private String mJson;
    private String mContentType;

    public void put(String key, String value) {
        mParams.put(key, value);
    }

    public void putJsonParams(String json) {
        mJson = json;
    }

    public void setContentType(String contentType) {
        mContentType = contentType;
    }

    public Map<String, String> getUrlParams() {
        return mParams;
    }

    public String getJsonParams() {
        return mJson;
    }

    public String getContentType() {
        return mContentType;
    }
}
