/*
 * Holds one int, gameCoinOne, which reads zero until set.
 */
package com.pelnefen.game.cgc.bean;

public class YikeUpdateCoinOneResultBean {
    private int gameCoinOne;

    public int getGameCoinOne() {
        return gameCoinOne;
    }

    public void setGameCoinOne(int gameCoinOne) {
        this.gameCoinOne = gameCoinOne;
    }
}
