/*
 * Plain holder of a pass_id and the coins tied to it, with getters and setters and no logic.
 */
package com.vallavan.lib.leto.mgc.bean;

public class PassLevelGift {
    private int pass_id;
    private int coins;

    public int getPass_id() {
        return pass_id;
    }

    public void setPass_id(int pass_id) {
        this.pass_id = pass_id;
    }

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }
}
