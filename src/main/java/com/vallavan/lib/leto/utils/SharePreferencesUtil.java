/*
 * Stores and reads strings and booleans in the app's private preferences file "leto_sp".
 */
package com.vallavan.lib.leto.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferencesUtil {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("leto_sp", Context.MODE_PRIVATE);
    }

    public static void saveString(Context context, String key, String value) {
        // apply writes to disk in the background; the new value is visible to later reads in this
        // process at once.
        prefs(context).edit().putString(key, value).apply();
    }

    public static String loadString(Context context, String key) {
        // null means the key was never saved.
        return prefs(context).getString(key, null);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
