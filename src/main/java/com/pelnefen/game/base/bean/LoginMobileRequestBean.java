/*
 * Holds the fields of a login by phone number and SMS code on top of BaseRequestBean's, and its
 * getters and setters only store and return them.
 */
package com.pelnefen.game.base.bean;

public class LoginMobileRequestBean extends BaseRequestBean {
    /**
     * Set apart from mobile; elsewhere in the SDK an mgc_mobile parameter carries the user id from
     * LoginManager, not a phone number.
     */
    private String mgc_mobile;
    private String mobile;
    private String smscode;
    private String smstype;

    public String getMgc_mobile() {
        return mgc_mobile;
    }

    public void setMgc_mobile(String mgc_mobile) {
        this.mgc_mobile = mgc_mobile;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSmscode() {
        return smscode;
    }

    public void setSmscode(String smscode) {
        this.smscode = smscode;
    }

    public String getSmstype() {
        return smstype;
    }

    public void setSmstype(String smstype) {
        this.smstype = smstype;
    }
}
