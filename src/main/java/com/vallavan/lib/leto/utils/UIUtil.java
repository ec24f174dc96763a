package com.vallavan.lib.leto.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pelnefen.game.base.util.DensityUtil;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.widget.TopGame;

import org.json.JSONObject;

public class UIUtil {
    /**
     * Places a top-game button over the activity, hidden until its game loads, from the game's
     * parameters: gameId, and style {left, top, width, height} in dp.
     *
     * @param topGame the button to place again, or null for a new one
     */
    public static TopGame createOrUpdateTopGame(Activity activity, AppConfig appConfig, JSONObject params, TopGame topGame) {
        if (topGame == null) {
            topGame = new TopGame(activity);
            topGame.setVisibility(View.INVISIBLE);
            ((ViewGroup) activity.getWindow().getDecorView()).addView(topGame);
        }
        topGame.setGame(appConfig.getAppId(), params.optString("gameId"));
        JSONObject style = params.optJSONObject("style");
        if (style == null) {
            style = new JSONObject();
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(DensityUtil.dip2px(activity, style.optInt("width", 60)),
                DensityUtil.dip2px(activity, style.optInt("height", 80)));
        lp.leftMargin = DensityUtil.dip2px(activity, style.optInt("left", 0));
        lp.topMargin = DensityUtil.dip2px(activity, style.optInt("top", 0));
        topGame.setLayoutParams(lp);
        return topGame;
    }
}
