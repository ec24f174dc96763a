package com.vallavan.lib.minigame.bean;

import java.util.List;

/**
 * A page of game-center sections, and where the feed ad goes among them.
 */
public class GameCenterResultBean {
    private List<GameCenterData> gameCenterData;
    private int myGamePosition;

    public List<GameCenterData> getGameCenterData() {
        return gameCenterData;
    }

    public int getMyGamePosition() {
        return myGamePosition;
    }
}
