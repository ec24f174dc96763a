/*
 * The ranking entries a ranks request returns, as YikeRank items; null until set.
 */
package com.pelnefen.game.cgc.bean;

import java.util.List;

public class YikeRanksResultBean {
    private List<YikeRank> rankInfo;

    public List<YikeRank> getRankInfo() {
        return rankInfo;
    }

    public void setRankInfo(List<YikeRank> rankInfo) {
        this.rankInfo = rankInfo;
    }
}
