/*
 * Names one game and one coupon by string id, on top of BaseUserRequestBean built from the
 * Context. Both ids stay null until set.
 */
package com.pelnefen.game.cgc.bean;

import android.content.Context;

public class YikeVideoCouponRequestBean extends BaseUserRequestBean {
    private String gameId;
    private String couponId;

    public YikeVideoCouponRequestBean(Context context) {
        super(context);
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }
}
