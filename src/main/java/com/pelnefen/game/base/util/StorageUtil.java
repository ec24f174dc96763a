package com.pelnefen.game.base.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.UUID;

/**
 * Where games keep their files: each game's unpacked source and its temp files under the app's
 * files dir.
 */
public class StorageUtil {
    /**
     * Scheme of the paths the game gets for its temp files.
     */
    public static final String TMP_SCHEME = "letofile://";

    public static File getMiniAppSourceDir(Context context, String appId) {
        return dir(context, "leto/games/" + appId);
    }

    public static File getMiniAppTempDir(Context context, String appId) {
        return dir(context, "leto/tmp/" + appId);
    }

    public static String generateTmpUrlWithExt(String ext) {
        String name = "tmp_" + UUID.randomUUID().toString().replace("-", "");
        return TMP_SCHEME + (TextUtils.isEmpty(ext) ? name : name + "." + ext);
    }

    private static File dir(Context context, String path) {
        File dir = new File(context.getFilesDir(), path);
        dir.mkdirs();
        return dir;
    }
}
