/*
 * Carries a game-search query: MGCUtil.searchGame fills key, page and limit, then Gson turns the
 * fields into the URL query string. The app, version and token fields are therefore sent with
 * their initial values unless a setter overrides them.
 */
package com.vallavan.lib.minigame.bean;

import com.pelnefen.game.base.http.SdkConstant;

import java.io.Serializable;

public class SearchRequestBean implements Serializable {

    private String app_id= SdkConstant.MGC_APPID;

    private String leto_version= SdkConstant.SDK_VERSION;
    private String framework_version= "3.1.6";
    private String open_token="YOUR_OPEN_TOKEN";
    /**
     * Left null unless set; Gson skips null fields by default, so an unset key is absent from the
     * query.
     */
    private String key;
    /**
     * Package-private, yet Gson still reads these fields by reflection; without a setter call each
     * is sent as 0.
     */
    int page;
    int limit;

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getLeto_version() {
        return leto_version;
    }

    public void setLeto_version(String leto_version) {
        this.leto_version = leto_version;
    }

    public String getFramework_version() {
        return framework_version;
    }

    public void setFramework_version(String framework_version) {
        this.framework_version = framework_version;
    }

    public String getOpen_token() {
        return open_token;
    }

    public void setOpen_token(String open_token) {
        this.open_token = open_token;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}
