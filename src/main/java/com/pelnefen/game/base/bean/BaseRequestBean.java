/*
 * Holds four request fields: app id, user token, device and timestamp, each with a getter and
 * setter. A new instance has null strings and a zero timestamp, and no setter checks its value.
 */
package com.pelnefen.game.base.bean;

public class BaseRequestBean {
    private String app_id;
    private String user_token;
    private String device;
    private long timestamp;

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getUser_token() {
        return user_token;
    }

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
