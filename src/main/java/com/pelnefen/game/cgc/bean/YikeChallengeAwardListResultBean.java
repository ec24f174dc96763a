package com.pelnefen.game.cgc.bean;

import java.util.List;

/**
 * The user's challenge awards of this week and of last week.
 */
public class YikeChallengeAwardListResultBean {
    private List<YikeChallengeAward> thisWeek;
    private List<YikeChallengeAward> lastWeek;

    public List<YikeChallengeAward> getThisWeek() {
        return thisWeek;
    }

    public List<YikeChallengeAward> getLastWeek() {
        return lastWeek;
    }
}
