/*
 * Carries an int app_id that the caller sets, rather than one read from the context.
 */
package com.pelnefen.game.cgc.bean;

public class GameCenterVersionRequestBean {
    private int app_id;

    public int getApp_id() {
        return app_id;
    }

    public void setApp_id(int app_id) {
        this.app_id = app_id;
    }
}
