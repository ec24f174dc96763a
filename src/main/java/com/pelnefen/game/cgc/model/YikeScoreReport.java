package com.pelnefen.game.cgc.model;

/**
 * A score to report for a challenge game.
 */
public class YikeScoreReport {
    public String gameId;
    public int score;
}
