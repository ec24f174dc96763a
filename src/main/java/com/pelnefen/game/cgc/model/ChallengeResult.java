/*
 * Plain public fields, null or zero until assigned: game id, score, message, competitors and the
 * coupons to show.
 */
package com.pelnefen.game.cgc.model;

import com.pelnefen.game.cgc.bean.YikeTodayCoupon;

import java.util.List;

/**
 * What the challenge result screen shows.
 */
public class ChallengeResult {
    public String appId;
    public int score;
    public CharSequence resultMessage;
    public List<PlayerResult> playerResults;
    public List<YikeTodayCoupon> todayCoupons;
}
