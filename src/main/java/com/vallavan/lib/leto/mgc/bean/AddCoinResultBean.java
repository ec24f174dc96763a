/*
 * Result of MGCApiUtil.addCoin. CoinFloatView reads only add_coins, uses 0 when the reply is null,
 * and shows the value as "+n".
 */
package com.vallavan.lib.leto.mgc.bean;

public class AddCoinResultBean {
    private int add_coins;
    private int coins;

    public int getAdd_coins() {
        return add_coins;
    }

    public void setAdd_coins(int add_coins) {
        this.add_coins = add_coins;
    }

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }
}
