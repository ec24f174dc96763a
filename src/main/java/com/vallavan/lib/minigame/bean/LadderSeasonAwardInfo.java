package com.vallavan.lib.minigame.bean;

/**
 * The coins for a grade, score or level reached in a ladder season.
 */
public class LadderSeasonAwardInfo {
    private String score;
    private int coins;
    private String icon;

    public String getScore() {
        return score;
    }

    public int getCoins() {
        return coins;
    }

    public String getIcon() {
        return icon;
    }
}
