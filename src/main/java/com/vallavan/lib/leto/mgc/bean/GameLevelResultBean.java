package com.vallavan.lib.leto.mgc.bean;

import java.util.List;

/**
 * A game's upgrade rewards for one level key: the levels that give coins.
 */
public class GameLevelResultBean {
    private String level_id;
    private List<GameLevel> level_list;

    public String getLevel_id() {
        return level_id;
    }

    public List<GameLevel> getLevel_list() {
        return level_list;
    }

    public static class GameLevel {
        public int level_list_id;
        public int level;
        public int coins;
    }
}
