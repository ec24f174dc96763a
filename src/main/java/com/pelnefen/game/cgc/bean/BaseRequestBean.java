package com.pelnefen.game.cgc.bean;

import android.content.Context;

import com.pelnefen.game.base.util.BaseAppUtil;
import com.pelnefen.game.cgc.LetoCGC;

/**
 * Fields every request to the challenge backend carries: the host's app id.
 */
public class BaseRequestBean {
    private String app_id;

    public BaseRequestBean(Context context) {
        // the challenge center reads the signed-in user through the context its requests are made in
        LetoCGC.init(context);
        app_id = BaseAppUtil.getChannelID(context);
    }

    public String getApp_id() {
        return app_id;
    }
}
