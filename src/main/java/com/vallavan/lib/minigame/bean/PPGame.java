package com.vallavan.lib.minigame.bean;

/**
 * A PP game in a list: its name, description, round and prize.
 */
public class PPGame {
    private final GameCenterData_Game game;

    /** A PP game as a game-center section lists it: the round in its title, the prize in its amount. */
    public PPGame(GameCenterData_Game game) {
        this.game = game;
    }

    public int getGame_id() {
        return game.getId();
    }

    public String getName() {
        return game.getName();
    }

    public String getIcon() {
        return game.getIcon();
    }

    public String getDesc() {
        return game.getPublicity();
    }

    public String getRound() {
        return game.getTitle();
    }

    public String getAmount() {
        return game.getAmount();
    }
}
