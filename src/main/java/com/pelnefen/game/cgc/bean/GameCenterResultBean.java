/*
 * Wraps the challenge game center's list of games; gameList stays null until set.
 */
package com.pelnefen.game.cgc.bean;

import java.util.List;

/**
 * The challenge game center's games.
 */
public class GameCenterResultBean {
    private List<GameCenterData_Game> gameList;

    public List<GameCenterData_Game> getGameList() {
        return gameList;
    }

    public void setGameList(List<GameCenterData_Game> gameList) {
        this.gameList = gameList;
    }
}
