package com.pelnefen.game.cgc.bean;

/**
 * The user's award of a challenge game for a week: coupons won, the money they may share (hundredths of a yuan) or the coins they gave. status: 0 not yet (statusText says why), 1 to claim, 2 claimed, 3 closed (statusText says why).
 */
public class YikeChallengeAward {
    private String gameId;
    private String img;
    private String gameName;
    private int weekCouponNum;
    private int actualGetCoin;
    private int idealGetMoney;
    private int status;
    private String statusText;

    public String getGameId() {
        return gameId;
    }

    public String getImg() {
        return img;
    }

    public String getGameName() {
        return gameName;
    }

    public int getWeekCouponNum() {
        return weekCouponNum;
    }

    public int getActualGetCoin() {
        return actualGetCoin;
    }

    public int getIdealGetMoney() {
        return idealGetMoney;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusText() {
        return statusText;
    }
}
