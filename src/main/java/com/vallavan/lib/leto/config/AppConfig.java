/*
 * Holds one game's settings and maps its file paths to real files. The constructor sets the ids,
 * setters fill what the container knows at launch, and update(GameModel) overwrites the
 * server-sourced fields and then tells every registered listener. getUserToken reads the stored
 * session key lazily, once per empty value. resolveRealPath and resolveRealFile share one rule: an
 * empty path or a URL with another scheme yields null.
 */
package com.vallavan.lib.leto.config;

import android.content.Context;
import android.text.TextUtils;

import com.pelnefen.game.base.bean.GameModel;
import com.pelnefen.game.base.util.StorageUtil;
import com.vallavan.lib.leto.utils.SharePreferencesUtil;
import com.vallavan.lib.leto.websocket.DefaultWebSocketAdapter;
import com.vallavan.lib.leto.websocket.IWebSocketAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One game's settings as the container and the bridge modules read them, and the mapping of the
 * game's file paths to real files: a path with StorageUtil.TMP_SCHEME lies in the game's temp dir,
 * any other path without a scheme in the game's source dir.
 */
public class AppConfig {
    private String mAppId;
    private String mUserId;
    private String mCode;
    private String mUserToken;
    private String mClientKey;
    private int mScene;
    private int mPackageType;
    private String mMgcVersion;
    private int mClassify;
    private int mCompact;
    /**
     * Ads stay on until setAdEnabled(false) is called.
     */
    private boolean mAdEnabled = true;
    /**
     * update replaces this default only when the server sends a non-empty orientation.
     */
    private String mRequestedOrientation = "portrait";
    private String mGameName;
    private String mIconUrl;
    private boolean mGuessYouLikeEnabled;
    /**
     * addListener does not check for duplicates, so a listener added twice is told twice per
     * update.
     */
    private final List<IAppConfigListener> mListeners = new ArrayList<>();

    /**
     * Only the two ids are set here; every other field keeps its default until a setter or update
     * runs.
     */
    public AppConfig(String appId, String userId) {
        mAppId = appId;
        mUserId = userId;
    }

    public String getAppId() {
        return mAppId;
    }

    public String getClientKey() {
        return mClientKey;
    }

    public void setClientKey(String clientKey) {
        mClientKey = clientKey;
    }

    public int getScene() {
        return mScene;
    }

    public void setScene(int scene) {
        mScene = scene;
    }

    public int getPackageType() {
        return mPackageType;
    }

    public void setPackageType(int packageType) {
        mPackageType = packageType;
    }

    public String getMgcGameVersion() {
        return mMgcVersion;
    }

    public void setMgcVersion(String version) {
        mMgcVersion = version;
    }

    public void setClassify(int classify) {
        mClassify = classify;
    }

    public int getCompact() {
        return mCompact;
    }

    public boolean isAdEnabled() {
        return mAdEnabled;
    }

    public void setAdEnabled(boolean adEnabled) {
        mAdEnabled = adEnabled;
    }

    /**
     * "portrait" or "landscape".
     */
    public String getRequestedOrientation() {
        return mRequestedOrientation;
    }

    public String getGameName() {
        return mGameName;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public boolean isGuessYouLikeEnabled() {
        return mGuessYouLikeEnabled;
    }

    public void addListener(IAppConfigListener listener) {
        mListeners.add(listener);
    }

    /**
     * Takes the game's settings from its info on the server and tells the listeners.
     */
    public void update(GameModel game) {
        // These five fields are overwritten unconditionally, so a null name or version from the
        // server replaces an earlier value; orientation is the only guarded field.
        mGameName = game.getName();
        mIconUrl = game.getIcon();
        mMgcVersion = game.getVersion();
        mClassify = game.getClassify();
        mGuessYouLikeEnabled = game.isGuess_you_like();
        if (!TextUtils.isEmpty(game.getDeviceOrientation())) {
            mRequestedOrientation = game.getDeviceOrientation();
        }
        // Iterating over a copy lets a listener add another listener during onAppConfigUpdated
        // without a ConcurrentModificationException; the new listener is first told on the next
        // update.
        for (IAppConfigListener listener : new ArrayList<>(mListeners)) {
            listener.onAppConfigUpdated();
        }
    }

    public String getCode() {
        return mCode;
    }

    public void setCode(String code) {
        mCode = code;
    }

    public void setUserToken(String userToken) {
        mUserToken = userToken;
    }

    /**
     * The game's session key: the one set in this run, else the one code2Session stored.
     */
    public String getUserToken(Context context) {
        // An empty token, including one set to "" through setUserToken, triggers a read of the
        // stored key; for appId "42" that key is "leto_42_session_key". A non-empty result is
        // cached, while an empty one is read again on the next call.
        if (TextUtils.isEmpty(mUserToken)) {
            mUserToken = SharePreferencesUtil.loadString(context, "leto_" + mAppId + "_session_key");
        }
        return mUserToken;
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
        // The scheme prefix is stripped and the rest is joined under the temp dir. This check
        // comes before the "://" test, so a temp path resolves even if its scheme contains "://".
        if (path.startsWith(StorageUtil.TMP_SCHEME)) {
            return new File(getMiniAppTempPath(context), path.substring(StorageUtil.TMP_SCHEME.length())).getAbsolutePath();
        }
        // Any other URL with a scheme, such as an http one, has no local file and yields null.
        if (path.contains("://")) {
            return null;
        }
        // A plain relative path is joined under the source dir; "img/a.png" becomes
        // sourceDir/img/a.png.
        return new File(getMiniAppSourcePath(context), path).getAbsolutePath();
    }

    public File resolveRealFile(Context context, String url) {
        // Null here means the URL was empty or carried a non-temp scheme.
        String path = resolveRealPath(context, url);
        return path == null ? null : new File(path);
    }

    public IWebSocketAdapter getWXWebSocketAdapter() {
        // A new adapter is made on each call; nothing is cached.
        return new DefaultWebSocketAdapter();
    }
}
