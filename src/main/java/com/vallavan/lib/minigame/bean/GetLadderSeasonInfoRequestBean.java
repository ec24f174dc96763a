/*
 * Extends the base request with the game_id whose ladder season information is requested.
 */
package com.vallavan.lib.minigame.bean;

import com.pelnefen.game.base.bean.BaseRequestBean;

public class GetLadderSeasonInfoRequestBean extends BaseRequestBean {

    private String game_id;

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }
}
