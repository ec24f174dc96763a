/*
 * One ranking entry: a player's avatar, nickname, prize text and profit.
 */
package com.pelnefen.game.cgc.bean;

public class YikeRank {
    private String avatarUrl;
    private String nickName;
    private String prize;
    /**
     * Held as a double, unlike the int amounts in the other beans, so it can carry fractions.
     */
    private double profit;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPrize() {
        return prize;
    }

    public void setPrize(String prize) {
        this.prize = prize;
    }

    public double getProfit() {
        return profit;
    }

    public void setProfit(double profit) {
        this.profit = profit;
    }
}
