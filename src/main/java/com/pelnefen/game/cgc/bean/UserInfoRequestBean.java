/*
 * A request that adds a mobile number and an int type to the app id BaseRequestBean reads from the
 * context.
 */
package com.pelnefen.game.cgc.bean;

import android.content.Context;

public class UserInfoRequestBean extends BaseRequestBean {
    private String mobile;
    private int type;

    public UserInfoRequestBean(Context context) {
        // BaseRequestBean's constructor also initialises LetoCGC with this context.
        super(context);
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
