/*
 * Holds the order id and three int values returned for a recharge, each with a getter and setter.
 */
package com.pelnefen.game.cgc.bean;

/**
 * The answer to a recharge: the order, and the balances after it.
 */
public class YikeRechargeResultBean {
    private String orderId;
    /**
     * Each int field reads 0 when the answer omits it, which cannot be told apart from a real zero
     * balance.
     */
    private int amount;
    private int gameCoinOne;
    private int coin;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getGameCoinOne() {
        return gameCoinOne;
    }

    public void setGameCoinOne(int gameCoinOne) {
        this.gameCoinOne = gameCoinOne;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }
}
