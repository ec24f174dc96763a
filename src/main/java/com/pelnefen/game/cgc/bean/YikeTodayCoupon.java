/*
 * One coupon as held in the todayCoupons lists of ChallengeResult and YikeVideoCouponResultBean: a
 * string id, an int size and two flags, recently and video. There is no constructor, so each field
 * stays null, zero or false until its setter runs.
 */
package com.pelnefen.game.cgc.bean;

public class YikeTodayCoupon {
    private String couponId;
    private int couponSize;
    private boolean recently;
    private boolean video;

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public int getCouponSize() {
        return couponSize;
    }

    public void setCouponSize(int couponSize) {
        this.couponSize = couponSize;
    }

    public boolean isRecently() {
        return recently;
    }

    public void setRecently(boolean recently) {
        this.recently = recently;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }
}
