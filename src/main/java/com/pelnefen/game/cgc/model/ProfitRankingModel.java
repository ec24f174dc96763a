package com.pelnefen.game.cgc.model;

import com.pelnefen.game.cgc.bean.YikeRank;

import java.util.ArrayList;
import java.util.List;

/**
 * What the ranking overlay shows: today's or yesterday's ranks.
 */
public class ProfitRankingModel {
    public boolean today = true;
    public List<YikeRank> ranks = new ArrayList<>();
}
