/*
 * Holds one int, gameCoinTwo, which is zero until set, on top of BaseUserRequestBean built from
 * the given Context.
 */
package com.pelnefen.game.cgc.bean;

import android.content.Context;

public class YikeSubCoinTwoRequestBean extends BaseUserRequestBean {
    private int gameCoinTwo;

    public YikeSubCoinTwoRequestBean(Context context) {
        super(context);
    }

    public int getGameCoinTwo() {
        return gameCoinTwo;
    }

    public void setGameCoinTwo(int gameCoinTwo) {
        this.gameCoinTwo = gameCoinTwo;
    }
}
