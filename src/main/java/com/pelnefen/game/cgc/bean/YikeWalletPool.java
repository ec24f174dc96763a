package com.pelnefen.game.cgc.bean;

/**
 * The prize pool of a challenge game, in hundredths of a yuan.
 */
public class YikeWalletPool {
    private String gameId;
    private String allWalletPool;

    public String getGameId() {
        return gameId;
    }

    public String getAllWalletPool() {
        return allWalletPool;
    }
}
