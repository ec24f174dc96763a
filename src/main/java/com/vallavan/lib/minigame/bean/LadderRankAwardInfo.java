package com.vallavan.lib.minigame.bean;

/**
 * The coins for a place on the ladder's leaderboard.
 */
public class LadderRankAwardInfo {
    private String rank;
    private int coins;
    private String icon;

    public String getRank() {
        return rank;
    }

    public int getCoins() {
        return coins;
    }

    public String getIcon() {
        return icon;
    }
}
