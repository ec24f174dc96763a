/*
 * Parameters for MGCUtil.searchWords, which sends this bean exactly as constructed, so only these
 * initial values go out.
 */
package com.vallavan.lib.minigame.bean;

import com.pelnefen.game.base.http.SdkConstant;

import java.io.Serializable;

public class SearchWordRequestBean implements Serializable {

    /**
     * Has no accessor; it reaches the request only because Gson serialises private fields.
     */
    private String channel_id= SdkConstant.MGC_APPID;

    private String leto_version= SdkConstant.SDK_VERSION;
    private String framework_version= "3.1.6";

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

}
