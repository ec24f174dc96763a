package com.vallavan.lib.leto.mgc.bean;

import android.content.Context;

import com.pelnefen.game.base.login.LoginManager;
import com.pelnefen.game.base.util.BaseAppUtil;

/**
 * A request on the user's behalf: the host's app id, the user and the user's token.
 */
public class BaseUserRequestBean {
    private String app_id;
    private String mgc_mobile;
    private String user_token;

    public BaseUserRequestBean(Context context) {
        app_id = BaseAppUtil.getChannelID(context);
        mgc_mobile = LoginManager.getUserId(context);
        user_token = LoginManager.getUserToken(context);
    }

    public String getApp_id() {
        return app_id;
    }

    public String getMgc_mobile() {
        return mgc_mobile;
    }

    public String getUser_token() {
        return user_token;
    }
}
