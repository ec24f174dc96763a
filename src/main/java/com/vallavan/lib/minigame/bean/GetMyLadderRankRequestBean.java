/*
 * Extends the user request with a game_id; the constructor needs a Context only because it passes
 * it straight to BaseUserRequestBean.
 */
package com.vallavan.lib.minigame.bean;

import android.content.Context;

import com.vallavan.lib.leto.mgc.bean.BaseUserRequestBean;

public class GetMyLadderRankRequestBean extends BaseUserRequestBean {

    private String game_id;

    public GetMyLadderRankRequestBean(Context context) {
        super(context);
    }

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }
}
