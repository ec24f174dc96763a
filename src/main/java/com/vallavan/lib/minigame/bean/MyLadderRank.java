package com.vallavan.lib.minigame.bean;

import java.io.Serializable;

/**
 * The user's place and score on a game's ladder (place 0 when not entered), and the user's award of the last season, or null.
 */
public class MyLadderRank implements Serializable {
    private int rank;
    private int score;
    private LadderAward award;

    public int getRank() {
        return rank;
    }

    public int getScore() {
        return score;
    }

    public LadderAward getAward() {
        return award;
    }
}
