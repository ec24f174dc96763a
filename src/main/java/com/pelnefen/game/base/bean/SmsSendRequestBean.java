/*
 * Request fields for sending an SMS code to a phone number; smstype is carried as given, as in
 * LoginMobileRequestBean.
 */
package com.pelnefen.game.base.bean;

public class SmsSendRequestBean extends BaseRequestBean {
    private String mobile;
    private String smstype;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSmstype() {
        return smstype;
    }

    public void setSmstype(String smstype) {
        this.smstype = smstype;
    }
}
