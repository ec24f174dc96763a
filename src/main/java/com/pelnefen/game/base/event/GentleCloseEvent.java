package com.pelnefen.game.base.event;

/**
 * Asks the container running the game appId to close it.
 */
public class GentleCloseEvent {
    private String appId;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
