package com.vallavan.lib.leto.config;

import android.content.Context;
import android.text.TextUtils;

import com.pelnefen.game.base.util.StorageUtil;
import com.vallavan.lib.leto.websocket.DefaultWebSocketAdapter;
import com.vallavan.lib.leto.websocket.IWebSocketAdapter;

import java.io.File;

/**
 * One game's settings as the container and the bridge modules read them, and the mapping of the
 * game's file paths to real files: a path with StorageUtil.TMP_SCHEME lies in the game's temp dir,
 * any other path without a scheme in the game's source dir.
 */
public class AppConfig {
    private String mAppId;
    private String mUserId;

    public AppConfig(String appId, String userId) {
        mAppId = appId;
        mUserId = userId;
    }

    public String getAppId() {
        return mAppId;
    }

    public String getMiniAppTempPath(Context context) {
        return StorageUtil.getMiniAppTempDir(context, mAppId).getAbsolutePath();
    }

    public String getMiniAppSourcePath(Context context) {
        return StorageUtil.getMiniAppSourceDir(context, mAppId).getAbsolutePath();
    }

    public String resolveRealPath(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        if (path.startsWith(StorageUtil.TMP_SCHEME)) {
            return new File(getMiniAppTempPath(context), path.substring(StorageUtil.TMP_SCHEME.length())).getAbsolutePath();
        }
        if (path.contains("://")) {
            return null;
        }
        return new File(getMiniAppSourcePath(context), path).getAbsolutePath();
    }

    public File resolveRealFile(Context context, String url) {
        String path = resolveRealPath(context, url);
        return path == null ? null : new File(path);
    }

    public IWebSocketAdapter getWXWebSocketAdapter() {
        return new DefaultWebSocketAdapter();
    }
}
