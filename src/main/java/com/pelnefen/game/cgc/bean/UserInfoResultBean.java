/*
 * Holds the identity the challenge backend returns for the user. LetoCGC.setMyInfo keeps it, and
 * BaseUserRequestBean copies its guid and token, through LetoCGC, into each user request.
 */
package com.pelnefen.game.cgc.bean;

/**
 * The user's identity on the challenge backend.
 */
public class UserInfoResultBean {
    /**
     * Read through LetoCGC.getCGCGuid; it can still be null when the bean is set, since LetoCGC
     * substitutes an empty string only when the whole bean is missing.
     */
    private String guid;
    private String token;
    private String mobile;
    private String nickname;
    private String avatarUrl;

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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
