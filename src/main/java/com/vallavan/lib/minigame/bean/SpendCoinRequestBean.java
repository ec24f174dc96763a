/*
 * Describes spending coins in one game: a coin count and a scene code, added to the user fields
 * that BaseUserRequestBean builds from the Context passed in.
 */
package com.vallavan.lib.minigame.bean;

import android.content.Context;

import com.vallavan.lib.leto.mgc.bean.BaseUserRequestBean;

public class SpendCoinRequestBean extends BaseUserRequestBean {

    public SpendCoinRequestBean(Context context) {
        super(context);
    }

    private String game_id;
    private int coins_scene;
    /**
     * Stays 0 if the setter is never called.
     */
    private int coins_num;

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public int getCoins_scene() {
        return coins_scene;
    }

    public void setCoins_scene(int coins_scene) {
        this.coins_scene = coins_scene;
    }

    public int getCoins_num() {
        return coins_num;
    }

    public void setCoins_num(int coins_num) {
        this.coins_num = coins_num;
    }
}
