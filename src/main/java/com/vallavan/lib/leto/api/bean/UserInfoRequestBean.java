/*
 * Plain request data holding from_app_id, app_id, code and mgc_mobile as strings, with the field
 * names kept exactly as written. The getters and setters only read and write fields, with no
 * checks, so each value stays null until it is set.
 */
package com.vallavan.lib.leto.api.bean;

public class UserInfoRequestBean {
    private String from_app_id;
    private String app_id;
    private String code;
    private String mgc_mobile;

    public String getFrom_app_id() {
        return from_app_id;
    }

    public void setFrom_app_id(String from_app_id) {
        this.from_app_id = from_app_id;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMgc_mobile() {
        return mgc_mobile;
    }

    public void setMgc_mobile(String mgc_mobile) {
        this.mgc_mobile = mgc_mobile;
    }
}
