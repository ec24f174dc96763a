/*
 * Turns a JSON object's text into a query string for HTTP requests.
 */
package com.vallavan.lib.leto.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;

public class JsonUtil {
    /**
     * Turns a JSON object into URL query parameters, "a=1&b=x%20y"; null members are left out.
     */
    public static String getMapParams(String json) {
        StringBuilder sb = new StringBuilder();
        try {
            // Malformed JSON throws here and the method returns "", so callers get no partial
            // result.
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Skipped members leave no separator behind: {"a":1,"b":null} yields "a=1".
                if (object.isNull(key)) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // Only values are URL-encoded, keys go out as they are; a nested object or array
                // is sent as its JSON text, encoded.
                sb.append(key).append('=').append(URLEncoder.encode(object.get(key).toString(), "UTF-8"));
            }
        } catch (JSONException | UnsupportedEncodingException e) {
            return "";
        }
        return sb.toString();
    }
}
