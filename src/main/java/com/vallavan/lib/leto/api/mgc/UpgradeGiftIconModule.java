/*
 * Bridges four game-side upgrade gift icon calls to the listener held by the Leto singleton, and
 * loads the app's level-upgrade settings when the module is created. onCreate requests the
 * settings for the app id from _appConfig and hands the result to GameLevelTaskManager.
 * notifyUpgrade stores the latest level values in _gamelevel, and show later passes that same map
 * to the listener, so show reflects whatever notifyUpgrade last delivered. Every API method
 * answers its callback with result code 0 whether or not a listener is registered.
 */
package com.vallavan.lib.leto.api.mgc;

import android.app.Activity;
import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.vallavan.lib.leto.Leto;
import com.vallavan.lib.leto.api.AbsModule;
import com.vallavan.lib.leto.api.LetoApi;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.vallavan.lib.leto.interfaces.ILetoContainer;
import com.vallavan.lib.leto.mgc.GameLevelTaskManager;
import com.vallavan.lib.leto.mgc.bean.GameLevelResultBean;
import com.vallavan.lib.leto.mgc.util.MGCApiUtil;
import com.vallavan.lib.leto.trace.LetoTrace;
import com.pelnefen.game.base.http.HttpCallbackDecode;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Each name's suffix after the underscore matches one public method below: create, show, hide and
 * notifyUpgrade.
 */
@LetoApi(names = {"UpgradeGiftIcon_create", "UpgradeGiftIcon_show", "UpgradeGiftIcon_hide", "UpgradeGiftIcon_notifyUpgrade"})
public class UpgradeGiftIconModule extends AbsModule {

    private static final String TAG = UpgradeGiftIconModule.class.getSimpleName();

    private AppConfig _appConfig;
    // Holds the latest key-to-integer values from notifyUpgrade; it stays empty until the first
    // non-empty notification and is set to null by onDestroy.
    Map<String, Integer> _gamelevel = new HashMap<>();

    public UpgradeGiftIconModule(Context context, AppConfig appConfig) {
        super(context);
        _appConfig = appConfig;
    }

    public UpgradeGiftIconModule(ILetoContainer container) {
        super(container);
        _appConfig = container.getAppConfig();
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // 游戏升级参数设置
        MGCApiUtil.getGameUpgradeSettings(mContext, _appConfig.getAppId(), new HttpCallbackDecode<List<GameLevelResultBean>>(mContext, null,
                new TypeToken<List<GameLevelResultBean>>() {}.getType()) {
            // Non-null data is registered under this app's id, and a null list only logs a
            // warning. Any exception from registering is printed and swallowed, so this callback
            // does not throw.
            @Override
            public void onDataSuccess(List<GameLevelResultBean> data) {

                try {
                    if (data != null) {
                        GameLevelTaskManager.addGameTask(_appConfig.getAppId(), data);
                    } else {
                        LetoTrace.w(TAG, "游戏升级配置获取失败");
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }


    public void create(String func, String paramStr, IApiCallback callback) {
        LetoTrace.d(TAG, "create");
        // Nothing is built here; create only reports success.
        callback.onResult(packageResultData(0, null));
    }


    public void show(String func, String paramStr, IApiCallback callback) {
        LetoTrace.d(TAG, "show: " + paramStr);

        JSONObject param = null;
        // A malformed or null paramStr leaves param null, and the listener then receives null
        // instead of the caller getting an error.
        try {
            param = new JSONObject(paramStr);
        } catch (Throwable t) {
        }
        if (Leto.getInstance() != null && Leto.getInstance().getGameUpgradeListener() != null) {
            // This passes the live _gamelevel map, not a copy.
            Leto.getInstance().getGameUpgradeListener().show((Activity) mContext, _appConfig.getAppId(), _gamelevel, param);
        } else {
            LetoTrace.d(TAG, "dismiss gameUpgradeListener");
        }
        callback.onResult(packageResultData(0, null));
    }

    public void hide(String func, String paramStr, IApiCallback callback) {
        LetoTrace.d(TAG, "hide");

        if (Leto.getInstance() != null && Leto.getInstance().getGameUpgradeListener() != null) {
            Leto.getInstance().getGameUpgradeListener().hide((Activity) mContext, _appConfig.getAppId());
        } else {
            LetoTrace.d(TAG, "dismiss gameUpgradeListener");
        }
        callback.onResult(packageResultData(0, null));
    }

    public void notifyUpgrade(String func, String paramStr, IApiCallback callback) {
        LetoTrace.d(TAG, "notifyUpgrade: " + paramStr);
        try {
            // Each top-level key becomes a map entry. optInt turns numeric strings into ints and
            // anything non-numeric into 0, so {"level":"5","tag":"x"} yields level=5 and tag=0.
            JSONObject param = new JSONObject(paramStr);
            Map<String, Integer> map = new HashMap<>();
            for (Iterator iter = param.keys(); iter.hasNext(); ) {
                String key = (String) iter.next();
                int value = param.optInt(key);
                map.put(key, value);
            }
            // An empty object leaves the previous values in place and skips the listener.
            if (map != null && map.size() > 0) {
                // The old map is the same object that was given to the listener on the previous
                // notification, so clearing it also empties that reference before the new map
                // replaces it.
                _gamelevel.clear();
                _gamelevel = map;

                if (Leto.getInstance() != null && Leto.getInstance().getGameUpgradeListener() != null) {
                    Leto.getInstance().getGameUpgradeListener().notifyUpgrade((Activity) mContext, _appConfig.getAppId(), map);
                } else {
                    LetoTrace.d(TAG, "dismiss gameUpgradeListener");
                }
            }
        } catch (Throwable t) {
        }

        // Invalid JSON is swallowed above, and the caller still gets code 0.
        callback.onResult(packageResultData(0, null));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears and drops the stored values so that no level data outlives the module.
        if (_gamelevel != null) {
            _gamelevel.clear();
            _gamelevel = null;
        }
    }
}
