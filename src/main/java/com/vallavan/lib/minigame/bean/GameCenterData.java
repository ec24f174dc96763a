/*
 * Holds one game-center section as a Serializable value, which lets screens carry it in the
 * "model" intent extra and read it back in model(). It has getters only; nothing here sets a
 * field.
 */
package com.vallavan.lib.minigame.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One section of the game center: its style (compact), title, games or rank lists, and coin reward.
 */
public class GameCenterData implements Serializable {
    private int id;
    private String name;
    private String icon;
    private String min_name;
    private String coins_icon;
    private String color_start;
    private String color_end;
    /**
     * The style code SingleGameListAdapter switches on to pick each row's holder.
     */
    private int compact;
    private boolean is_high_coin;
    private boolean show_more;
    private int coins;
    private int rewardcoefficient;
    private int showtitle;
    /**
     * May be null; LadderGameListActivity treats null as an empty list, while
     * SingleGameListAdapter empties itself on null.
     */
    private List<GameCenterData_Game> gameList;
    private List<GameCenterData_Rank> rankList;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getMin_name() {
        return min_name;
    }

    public String getCoins_icon() {
        return coins_icon;
    }

    public String getColor_start() {
        return color_start;
    }

    public String getColor_end() {
        return color_end;
    }

    public int getCompact() {
        return compact;
    }

    public boolean isHighCoin() {
        return is_high_coin;
    }

    public boolean isShowMore() {
        return show_more;
    }

    public int getCoins() {
        return coins;
    }

    public int getRewardcoefficient() {
        return rewardcoefficient;
    }

    public int getShowtitle() {
        return showtitle;
    }

    public List<GameCenterData_Game> getGameList() {
        return gameList;
    }

    public List<GameCenterData_Rank> getRankList() {
        return rankList;
    }
}
