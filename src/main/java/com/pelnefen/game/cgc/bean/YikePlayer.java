/*
 * One matched player's avatar, nickname and integer score; LetoCGC.getSortedMatchedPlayers orders
 * players by this score in ascending order.
 */
package com.pelnefen.game.cgc.bean;

public class YikePlayer {
    private String avatarUrl;
    private String nickName;
    /**
     * Collections.sort is stable, so players with equal scores keep their parsed order.
     */
    private int score;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
