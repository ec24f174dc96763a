package com.pelnefen.game.base.util;

import android.content.Context;

import java.io.File;

public class LetoFileUtil {
    /**
     * The dir of the SDK's cached files; GameUtil.saveJson and loadStringFromFile use the same one.
     */
    public static File getLetoCacheDir(Context context) {
        return context.getFilesDir();
    }
}
