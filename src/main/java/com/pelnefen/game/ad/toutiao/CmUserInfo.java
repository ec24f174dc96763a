/*
 * Holds one user id string that CmGameSdkManager stores as JSON and later parses back in
 * loadUserInfo.
 */
package com.pelnefen.game.ad.toutiao;

public class CmUserInfo {
    public String userinfo;

    public String getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(String userinfo) {
        this.userinfo = userinfo;
    }

    public CmUserInfo() {

    }

    public CmUserInfo(String userinfo) {
        this.userinfo = userinfo;
    }

}
