/*
 * A user request adding a gameId; guid and token are copied from LetoCGC at construction.
 */
package com.pelnefen.game.cgc.bean;

import android.content.Context;

public class YikeMatchmakeRequestBean extends BaseUserRequestBean {
    private String gameId;

    public YikeMatchmakeRequestBean(Context context) {
        super(context);
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }
}
