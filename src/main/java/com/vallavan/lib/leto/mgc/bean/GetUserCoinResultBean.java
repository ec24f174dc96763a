/*
 * The user's coin counts and the ratio and minimum that go with them, in plain fields with getters
 * and setters.
 */
package com.vallavan.lib.leto.mgc.bean;

/**
 * The user's coins and the coin settings that go with them.
 */
public class GetUserCoinResultBean {
    private int coins;
    private int today_coins;
    private int history_coins;
    /**
     * Coins per currency unit as the cents formula uses it, coin * 100 / ratio. The ratio must be
     * nonzero for that division.
     */
    private int coin_rmb_ratio;
    private int min_withdraw_coin;

    /**
     * Made-up coins for trying the screens without a server (Constant.FAKE_DATA).
     */
    public static GetUserCoinResultBean debugFakeData() {
        GetUserCoinResultBean data = new GetUserCoinResultBean();
        data.coins = 100000;
        data.today_coins = 1000;
        data.history_coins = 100000;
        // With this ratio, 100000 coins give 100000 * 100 / 10000 = 1000 cents. min_withdraw_coin
        // is left at 0.
        data.coin_rmb_ratio = 10000;
        return data;
    }

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public int getToday_coins() {
        return today_coins;
    }

    public void setToday_coins(int today_coins) {
        this.today_coins = today_coins;
    }

    public int getHistory_coins() {
        return history_coins;
    }

    public void setHistory_coins(int history_coins) {
        this.history_coins = history_coins;
    }

    public int getCoin_rmb_ratio() {
        return coin_rmb_ratio;
    }

    public void setCoin_rmb_ratio(int coin_rmb_ratio) {
        this.coin_rmb_ratio = coin_rmb_ratio;
    }

    public int getMin_withdraw_coin() {
        return min_withdraw_coin;
    }

    public void setMin_withdraw_coin(int min_withdraw_coin) {
        this.min_withdraw_coin = min_withdraw_coin;
    }
}
