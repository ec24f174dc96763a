package com.vallavan.lib.minigame.bean;

/**
 * A search word offered to the user; type 0 or no game_id searches for it, else it opens the game.
 */
public class SearchKeyWord {
    private String keyword;
    private int is_hot;
    private int type;
    private int game_id;

    public String getKeyword() {
        return keyword;
    }

    public int getIs_hot() {
        return is_hot;
    }

    public int getType() {
        return type;
    }

    public int getGame_id() {
        return game_id;
    }
}
