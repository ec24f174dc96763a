/*
 * A read-only search hit whose id is numeric, unlike the string game ids the ladder beans carry.
 */
package com.vallavan.lib.minigame.bean;

/**
 * A game found by a search.
 */
public class SearchGame {
    private int id;
    private String name;
    private String icon;
    private String game_desc;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getGame_desc() {
        return game_desc;
    }
}
