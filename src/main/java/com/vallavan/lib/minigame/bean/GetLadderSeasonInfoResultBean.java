package com.vallavan.lib.minigame.bean;

import java.util.List;

/**
 * A game's ladder season: its name, dates, rules, award tables and leaderboard. ladder_type picks what the season awards are counted in: 0 and 1 grade, 2 score, 3 level.
 */
public class GetLadderSeasonInfoResultBean {
    private int ladder_type;
    private String season_name;
    private String season_time;
    private String rules;
    private List<LadderRankAwardInfo> rank_awards;
    private List<LadderSeasonAwardInfo> season_awards;
    private List<LadderRank> ranks;

    public int getLadder_type() {
        return ladder_type;
    }

    public String getSeason_name() {
        return season_name;
    }

    public String getSeason_time() {
        return season_time;
    }

    public String getRules() {
        return rules;
    }

    public List<LadderRankAwardInfo> getRank_awards() {
        return rank_awards;
    }

    public List<LadderSeasonAwardInfo> getSeason_awards() {
        return season_awards;
    }

    public List<LadderRank> getRanks() {
        return ranks;
    }
}
