package com.vallavan.lib.minigame.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One rank list of a ranking section: its name and its games in rank order.
 */
public class GameCenterData_Rank implements Serializable {
    private String name;
    private List<GameCenterData_Game> gameList;

    public String getName() {
        return name;
    }

    public List<GameCenterData_Game> getGameList() {
        return gameList;
    }
}
