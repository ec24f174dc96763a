/*
 * Request bean that adds an open_token string to BaseRequestBean, starting at a fixed default and
 * replaceable through its setter.
 */
package com.pelnefen.game.cgc.bean;

import com.pelnefen.game.base.bean.BaseRequestBean;

import java.io.Serializable;

public class GameCenterRequestBean extends BaseRequestBean implements Serializable {

    private String open_token = "YOUR_OPEN_TOKEN";

    public String getOpen_token() {
        return open_token;
    }

    public void setOpen_token(String open_token) {
        this.open_token = open_token;
    }
}
