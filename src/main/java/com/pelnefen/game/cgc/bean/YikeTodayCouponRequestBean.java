/*
 * Holds a single game id on top of BaseUserRequestBean, which is built from the given Context.
 */
package com.pelnefen.game.cgc.bean;

import android.content.Context;

public class YikeTodayCouponRequestBean extends BaseUserRequestBean {
    private String gameId;

    public YikeTodayCouponRequestBean(Context context) {
        super(context);
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }
}
