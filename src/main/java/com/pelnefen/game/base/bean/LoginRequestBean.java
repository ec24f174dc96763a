/*
 * Request fields for a login that names only a phone number, beyond BaseRequestBean's.
 */
package com.pelnefen.game.base.bean;

public class LoginRequestBean extends BaseRequestBean {
    private String mobile;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
