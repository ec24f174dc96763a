/*
 * Plain holder of an is_open int and a coins count, with getters and setters and no checks or
 * logic.
 */
package com.vallavan.lib.leto.mgc.bean;

public class BenefitSettings_upgrade {
    private int is_open;
    private int coins;

    public int getIs_open() {
        return is_open;
    }

    public void setIs_open(int is_open) {
        this.is_open = is_open;
    }

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }
}
