package com.vallavan.lib.leto.mgc;

/**
 * Host apps whose screens differ, by their channel id.
 */
public enum AppChannel {
    BUSHUBAO("1002");

    private final String mValue;

    AppChannel(String value) {
        mValue = value;
    }

    public String getValue() {
        return mValue;
    }
}
