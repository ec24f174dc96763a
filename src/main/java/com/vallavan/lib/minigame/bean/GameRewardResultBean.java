package com.vallavan.lib.minigame.bean;

/**
 * The coins a game's task gives.
 */
public class GameRewardResultBean {
    private int amount;

    public int getAmount() {
        return amount;
    }
}
