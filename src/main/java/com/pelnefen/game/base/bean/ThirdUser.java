package com.pelnefen.game.base.bean;

/**
 * The user's account on a third-party game platform, as the SDK's server linked it.
 */
public class ThirdUser {
    private String guid;
    private String token;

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
