package com.vallavan.lib.leto.interfaces;

import android.app.Activity;

import org.json.JSONObject;

import java.util.Map;

/**
 * The host app's upgrade-gift icon, driven by the game's UpgradeGiftIcon calls.
 */
public interface IGameUpgradeListener {
    void show(Activity activity, String appId, Map<String, Integer> gameLevel, JSONObject params);

    void hide(Activity activity, String appId);

    void notifyUpgrade(Activity activity, String appId, Map<String, Integer> gameLevel);
}
