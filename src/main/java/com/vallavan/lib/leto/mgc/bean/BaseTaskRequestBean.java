package com.vallavan.lib.leto.mgc.bean;

/**
 * A request about a game's tasks on the user's behalf: the host's app id, the user and the game.
 */
public class BaseTaskRequestBean {
    private String app_id;
    private String mgc_mobile;
    private String game_id;

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setMgc_mobile(String mgc_mobile) {
        this.mgc_mobile = mgc_mobile;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }
}
