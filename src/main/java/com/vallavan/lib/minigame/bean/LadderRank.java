/*
 * A read-only entry of GetLadderSeasonInfoResultBean's ranks list; its score stays text and is
 * never parsed here.
 */
package com.vallavan.lib.minigame.bean;

/**
 * One player on a ladder leaderboard.
 */
public class LadderRank {
    private String nickname;
    private String avatarUrl;
    private String score;

    public String getNickname() {
        return nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getScore() {
        return score;
    }
}
