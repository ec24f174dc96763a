package com.pelnefen.game.base.bean;

import java.util.List;

/**
 * One lock-screen section: its title, icon, games, and whether it links to the game center
 * (is_more 1).
 */
public class LockScreenGameResultBean {
    private String title;
    private String icon;
    private int is_more;
    private List<GameModel> gameList;

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public int getIs_more() {
        return is_more;
    }

    public List<GameModel> getGameList() {
        return gameList;
    }
}
