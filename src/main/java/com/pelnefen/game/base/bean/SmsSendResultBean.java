/*
 * The data of an SMS-send answer: the phone number it names.
 */
package com.pelnefen.game.base.bean;

public class SmsSendResultBean {
    private String mobile;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
