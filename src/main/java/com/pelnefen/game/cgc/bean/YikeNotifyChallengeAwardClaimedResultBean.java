package com.pelnefen.game.cgc.bean;

/**
 * The challenge backend's answer to an award's claim, which carries nothing.
 */
public class YikeNotifyChallengeAwardClaimedResultBean {
}
