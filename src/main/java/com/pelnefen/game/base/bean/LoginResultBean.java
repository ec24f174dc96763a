/*
 * Holds the user a login returns. LoginManager turns it into JSON with Gson and reads it back, so
 * the field names are the stored keys and renaming one loses saved logins.
 */
package com.pelnefen.game.base.bean;

/**
 * The signed-in user as the server answers a login; LoginManager keeps it.
 */
public class LoginResultBean {
    /**
     * The user id: LoginManager treats an empty one as no login, and one starting with TEMP_PREFIX
     * as a temporary account.
     */
    private String mem_id;
    private String mobile;
    /**
     * Set to an empty string for the temporary account LoginManager creates.
     */
    private String user_token;
    private String nickname;
    private String portrait;
    private int suggest_action;

    public String getMem_id() {
        return mem_id;
    }

    public void setMem_id(String mem_id) {
        this.mem_id = mem_id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUser_token() {
        return user_token;
    }

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public int getSuggest_action() {
        return suggest_action;
    }

    public void setSuggest_action(int suggest_action) {
        this.suggest_action = suggest_action;
    }
}
