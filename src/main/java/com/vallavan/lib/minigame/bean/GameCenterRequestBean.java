/*
 * Holds the parameters of a paged game-center list request, defaulting to page 0 with five items
 * per page. The version and package fields take their values from SdkConstant and a fixed string
 * when the object is created. They have no accessors, so only their initialisers decide what they
 * hold.
 */
package com.vallavan.lib.minigame.bean;

import com.pelnefen.game.base.http.SdkConstant;

import java.io.Serializable;

public class GameCenterRequestBean implements Serializable {
    /**
     * Page indices start at 0 unless a caller sets otherwise.
     */
    private int page = 0;
    private int page_size = 5;
    private String open_token="YOUR_OPEN_TOKEN";
    private int dt;
    private int app_store_id;
    private String app_id;

    private String leto_version= SdkConstant.SDK_VERSION;
    private String framework_version= "3.1.6";
    private String packagename= SdkConstant.packageName;
    
    /**
     * Data-type codes; MGCUtil.loadGameList treats DATA_TYPE_ALL as the general cached list and
     * builds a per-type cache key from any other code.
     */
    public static final int DATA_TYPE_ALL=0;//全部
    public static final int DATA_TYPE_CATEGORY=1;//分类
    public static final int DATA_TYPE_RANK=2;//排行
    public static final int DATA_TYPE_RECOMMENDED=3;//推荐
    public static final int DATA_TYPE_NEW_GAME=4;//最新游戏

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPage_size() {
        return page_size;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    public String getOpen_token() {
        return open_token;
    }

    public void setOpen_token(String open_token) {
        this.open_token = open_token;
    }

    public int getDt() {
        return dt;
    }

    public void setDt(int dt) {
        this.dt = dt;
    }

    public int getApp_store_id() {
        return app_store_id;
    }

    public void setApp_store_id(int app_store_id) {
        this.app_store_id = app_store_id;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }
}
