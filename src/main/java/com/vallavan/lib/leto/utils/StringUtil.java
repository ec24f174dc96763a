package com.vallavan.lib.leto.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class StringUtil {
    private static final Pattern URL_ENCODED = Pattern.compile("%[0-9a-fA-F]{2}");

    /**
     * Compares dotted version strings part by part as numbers: negative when v1 is older, 0 when
     * equal, positive when newer. A missing or non-numeric part counts as 0.
     */
    public static int compareVersion(String v1, String v2) {
        String[] a = TextUtils.isEmpty(v1) ? new String[0] : v1.split("\\.");
        String[] b = TextUtils.isEmpty(v2) ? new String[0] : v2.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int diff = part(a, i) - part(b, i);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * True when the text holds a percent escape such as "%E4".
     */
    public static boolean maybeURLEncoded(String text) {
        return text != null && URL_ENCODED.matcher(text).find();
    }
}
