/*
 * Holds one recharge offer with a getter and setter per field; YikeRechargeListResultBean groups
 * these into preferential and normal lists.
 */
package com.pelnefen.game.cgc.bean;

/**
 * A recharge item: its price in coins (coin) or money (amount, in cents), the gold leaves it gives and its state (1: on sale).
 */
public class YikeRechargeItem {
    private int id;
    /**
     * A string kind of item; YikeRechargeRequestBean has its own type and typeId fields beside it.
     */
    private String type;
    private String imgUrl;
    /**
     * An item parsed without a state gets 0, which is not the on-sale value 1.
     */
    private int state;
    private int coin;
    /**
     * In cents, so 600 is 6.00; both coin and amount are ints and are 0 when absent.
     */
    private int amount;
    private int gameCoinOne;
    private int additionaGameCoinOne;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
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

    public int getAdditionaGameCoinOne() {
        return additionaGameCoinOne;
    }

    public void setAdditionaGameCoinOne(int additionaGameCoinOne) {
        this.additionaGameCoinOne = additionaGameCoinOne;
    }
}
