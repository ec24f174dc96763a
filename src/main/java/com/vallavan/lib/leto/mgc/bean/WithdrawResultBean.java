package com.vallavan.lib.leto.mgc.bean;

/**
 * What a withdraw took: the coins taken and the coins left.
 */
public class WithdrawResultBean {
    private int coins;
    private int remain_coins;

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public int getRemain_coins() {
        return remain_coins;
    }

    public void setRemain_coins(int remain_coins) {
        this.remain_coins = remain_coins;
    }
}
