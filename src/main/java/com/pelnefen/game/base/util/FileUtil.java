package com.pelnefen.game.base.util;

import android.net.Uri;
import android.text.TextUtils;

public class FileUtil {
    /**
     * The extension of the last path segment, without the dot; empty when there is none.
     */
    public static String getExtension(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String name = Uri.parse(url).getLastPathSegment();
        int dot = name == null ? -1 : name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }
}
