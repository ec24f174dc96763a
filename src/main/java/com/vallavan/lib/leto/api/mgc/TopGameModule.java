/*
 * Creates and controls TopGame buttons over the host activity, keyed by the integer buttonId in
 * each call's JSON params. createTopGame builds or updates a button through UIUtil and records it
 * in a map. show asks the recorded button to load its game and makes it visible on the main thread
 * once loading finishes; hide makes it invisible, and destroy removes it from its parent and from
 * the map. Unknown ids are skipped with status 0, while params that fail to parse as JSON report
 * status 1.
 */
package com.vallavan.lib.leto.api.mgc;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.vallavan.lib.leto.api.AbsModule;
import com.vallavan.lib.leto.api.LetoApi;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.vallavan.lib.leto.utils.UIUtil;
import com.vallavan.lib.leto.widget.TopGame;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 特定元素展示
 */
@LetoApi(names = {"createTopGame", "TopGame_show", "TopGame_hide", "TopGame_destroy"})
public class TopGameModule extends AbsModule {
    private AppConfig mAppConfig;
    // Maps buttonId to its button. A second create with id 3 replaces the map entry for 3, leaving
    // only the newer button reachable here.
    private Map<Integer, TopGame> mTopGames = new HashMap<>();

    public TopGameModule(Context mContext, AppConfig appConfig) {
        super(mContext);
        this.mAppConfig = appConfig;
    }


    public void createTopGame(String event, String params, IApiCallback cb) {
        try {
            JSONObject paramsObj = new JSONObject(params);
            // optInt gives 0 when the key is missing, so calls without buttonId all address button
            // 0.
            int buttonId = paramsObj.optInt("buttonId");
            // The context must be an Activity for this cast.
            TopGame btnTopGame = UIUtil.createOrUpdateTopGame((Activity) mContext, this.mAppConfig, paramsObj, null);

            mTopGames.put(buttonId, btnTopGame);

            // The id is also stored as the view's tag.
            btnTopGame.setTag(buttonId);
            cb.onResult(packageResultData(event, 0, null));
        } catch (JSONException e) {
            cb.onResult(packageResultData(event, 1, null));
            e.printStackTrace();
        }
    }

    public void show(String event, String params, IApiCallback cb) {
        try {
            JSONObject paramsObj = new JSONObject(params);
            int buttonId = paramsObj.optInt("buttonId");

            if (mTopGames.containsKey(buttonId)) {
                TopGame btn = mTopGames.get(buttonId);
                // Visibility changes only after loading succeeds; onError leaves the button as it
                // was.
                btn.loadGame(new TopGame.TopGameLoadListener() {
                    @Override
                    public void onLoaded() {
                        // Posting to the main looper keeps the view change on the UI thread,
                        // whatever thread the load callback runs on.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                btn.setVisibility(View.VISIBLE);
                            }
                        });
                    }

                    @Override
                    public void onError() {
                    }
                });
            }

            cb.onResult(packageResultData(event, 0, null));
        } catch (JSONException e) {
            cb.onResult(packageResultData(event, 1, null));
            e.printStackTrace();
        }
    }

    public void destroy(String event, String params, IApiCallback cb) {
        try {
            JSONObject paramsObj = new JSONObject(params);
            int buttonId = paramsObj.optInt("buttonId");

            if (mTopGames.containsKey(buttonId)) {
                TopGame btn = mTopGames.get(buttonId);
                ((ViewGroup) btn.getParent()).removeView(btn);
                // Removing the entry makes later show, hide or destroy calls for this id skip
                // silently.
                mTopGames.remove(buttonId);
            }

            cb.onResult(packageResultData(event, 0, null));
        } catch (JSONException e) {
            cb.onResult(packageResultData(event, 1, null));
            e.printStackTrace();
        }
    }

    public void hide(String event, String params, IApiCallback cb) {
        try {
            JSONObject paramsObj = new JSONObject(params);
            int buttonId = paramsObj.optInt("buttonId");
            if (mTopGames.containsKey(buttonId)) {
                TopGame btn = mTopGames.get(buttonId);
                // INVISIBLE keeps the button's layout space, unlike GONE.
                btn.setVisibility(View.INVISIBLE);
            }

            cb.onResult(packageResultData(event, 0, null));
        } catch (JSONException e) {
            cb.onResult(packageResultData(event, 1, null));
            e.printStackTrace();
        }
    }
}
