package com.pelnefen.game.base.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.pelnefen.game.base.ad.bean.mgc.MgcAdBean;
import com.pelnefen.game.base.bean.ThirdUser;
import com.pelnefen.game.base.login.LoginManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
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

    /** The file holding the user's third-party game account. */
    public static final String THIRD_USER_INFO = "THIRD_USER_INFO";

    public static ThirdUser getThirdUserInfo(Context context) {
        return load(context, THIRD_USER_INFO, ThirdUser.class);
    }

    /**
     * The splash ad shown last, to show again when the server has none.
     */
    public static MgcAdBean loadSplashAdView(Context context) {
        return load(context, "SPLASH_AD", MgcAdBean.class);
    }

    private static <T> T load(Context context, String name, Class<T> type) {
        return type.cast(loadType(context, name, type));
    }

    /**
     * The saved JSON read back as the given type, or null when there is none.
     */
    public static Object loadType(Context context, String name, Type type) {
        String json = loadStringFromFile(context, name);
        try {
            return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    // Per-user files carry the signed-in user's id in their name.
    private static String forCurrentUser(Context context, String name) {
        return name + "_" + LoginManager.getUserId(context);
    }

    public static Object loadTypeForCurrentUser(Context context, String name, Type type) {
        return loadType(context, forCurrentUser(context, name), type);
    }

    public static void saveJsonForCurrentUser(Context context, String name, String json) {
        saveJson(context, json, forCurrentUser(context, name));
    }

    public static int loadIntForCurrentUser(Context context, String name) {
        Object value = loadTypeForCurrentUser(context, name, Integer.class);
        return value == null ? 0 : (Integer) value;
    }

    public static void saveIntForCurrentUser(Context context, int value, String name) {
        saveJsonForCurrentUser(context, name, String.valueOf(value));
    }
}
