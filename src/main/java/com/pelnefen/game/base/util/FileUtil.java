package com.pelnefen.game.base.util;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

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

    /**
     * The text of a file, or "" when it cannot be read.
     */
    public static String readContent(File file) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        java.io.InputStream in = null;
        try {
            in = new java.io.FileInputStream(file);
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (java.io.IOException e) {
            return "";
        } finally {
            IOUtil.closeAll(in);
        }
    }
}
