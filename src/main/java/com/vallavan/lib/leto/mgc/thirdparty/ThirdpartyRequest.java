package com.vallavan.lib.leto.mgc.thirdparty;

import android.content.Context;

import com.pelnefen.game.base.login.LoginManager;

/**
 * A request the SDK hands to the host app, carrying the user it is made for.
 */
public class ThirdpartyRequest {
    protected String _userId;
    protected String _guid;
    protected String _token;

    public ThirdpartyRequest() {
    }

    public ThirdpartyRequest(Context ctx) {
        _userId = LoginManager.getUserId(ctx);
        _token = LoginManager.getUserToken(ctx);
    }

    public String getUserId() {
        return _userId;
    }

    public String getGuid() {
        return _guid;
    }

    public String getToken() {
        return _token;
    }
}
