package com.pelnefen.game.base.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Caches JSON the SDK fetched in files of the app's files dir.
 */
public class GameUtil {
    public static void saveJson(Context context, String json, String name) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(new File(context.getFilesDir(), name));
            out.write(json.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // a cache that cannot be written is read as empty later
        } finally {
            IOUtil.closeAll(out);
        }
    }

    public static String loadStringFromFile(Context context, String name) {
        File file = new File(context.getFilesDir(), name);
        if (!file.isFile()) {
            return "";
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(bytes, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        } finally {
            IOUtil.closeAll(in);
        }
    }
}
