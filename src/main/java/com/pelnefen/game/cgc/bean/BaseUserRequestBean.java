package com.pelnefen.game.cgc.bean;

import android.content.Context;

import com.pelnefen.game.cgc.LetoCGC;

/**
 * A request made for the user: it carries the user's challenge id and token, empty until the
 * backend has given them.
 */
public class BaseUserRequestBean extends BaseRequestBean {
    private String guid;
    private String token;

    public BaseUserRequestBean(Context context) {
        super(context);
        guid = LetoCGC.getCGCGuid();
        token = LetoCGC.getYikeToken();
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
