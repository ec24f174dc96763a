package com.pelnefen.game.base.ad.bean;

import com.pelnefen.game.base.ad.AdConst;

/**
 * One ad source as the SDK's server configures it: an ad platform, reached through its SDK
 * (type 1) or its API (type 2), with the slot (pos id) of each ad kind. The mgc fields are set by
 * the code that shows the ad.
 */
public class AdConfig {
    public int id;
    public String platform;
    public int type;
    public String app_id;
    public String banner_pos_id;
    public String video_pos_id;
    public String feed_pos_id;
    public String interstitial_pos_id;
    public boolean enabled = true;
    public boolean self_render;

    private transient int mgcWidth;
    private transient int mgcHeight;
    private transient int mgcLeft;
    private transient int mgcTop;
    private transient int mgcAdInterval;
    private transient int adType;

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getBanner_pos_id() {
        return banner_pos_id;
    }

    public void setBanner_pos_id(String banner_pos_id) {
        this.banner_pos_id = banner_pos_id;
    }

    public String getVideo_pos_id() {
        return video_pos_id;
    }

    public boolean isSelfRender() {
        return self_render;
    }

    /**
     * The slot of an ad kind (AdConst.AD_TYPE_*), or null when this source has none.
     */
    public String getPosId(int adType) {
        switch (adType) {
            case AdConst.AD_TYPE_BANNER:
                return banner_pos_id;
            case AdConst.AD_TYPE_INTERSTITIAL:
                return interstitial_pos_id;
            case AdConst.AD_TYPE_VIDEO:
            case AdConst.AD_TYPE_VIDEO_HORIZONTAL:
                return video_pos_id;
            case AdConst.AD_TYPE_FEED:
                return feed_pos_id;
            default:
                return null;
        }
    }

    public int getMgcWidth() {
        return mgcWidth;
    }

    public void setMgcWidth(int mgcWidth) {
        this.mgcWidth = mgcWidth;
    }

    public int getMgcHeight() {
        return mgcHeight;
    }

    public void setMgcHeight(int mgcHeight) {
        this.mgcHeight = mgcHeight;
    }

    public int getMgcLeft() {
        return mgcLeft;
    }

    public int getMgcTop() {
        return mgcTop;
    }

    public void setMgcLeft(int mgcLeft) {
        this.mgcLeft = mgcLeft;
    }

    public void setMgcTop(int mgcTop) {
        this.mgcTop = mgcTop;
    }

    public void setMgcAdInterval(int mgcAdInterval) {
        this.mgcAdInterval = mgcAdInterval;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public int getAdType() {
        return adType;
    }
}
