/*
 * The recharge offers split into preferential and normal lists, plus a top-level gameCoinOne
 * count.
 */
package com.pelnefen.game.cgc.bean;

import java.util.List;

public class YikeRechargeListResultBean {
    private int gameCoinOne;
    /**
     * Either list stays null when the answer omits it, so readers must check for null before
     * iterating.
     */
    private List<YikeRechargeItem> preferential;
    private List<YikeRechargeItem> normal;

    public int getGameCoinOne() {
        return gameCoinOne;
    }

    public void setGameCoinOne(int gameCoinOne) {
        this.gameCoinOne = gameCoinOne;
    }

    public List<YikeRechargeItem> getPreferential() {
        return preferential;
    }

    public void setPreferential(List<YikeRechargeItem> preferential) {
        this.preferential = preferential;
    }

    public List<YikeRechargeItem> getNormal() {
        return normal;
    }

    public void setNormal(List<YikeRechargeItem> normal) {
        this.normal = normal;
    }
}
