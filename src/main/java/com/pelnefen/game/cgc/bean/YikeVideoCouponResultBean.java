/*
 * Holds a list of YikeTodayCoupon, stored as given and null until set.
 */
package com.pelnefen.game.cgc.bean;

import java.util.List;

public class YikeVideoCouponResultBean {
    private List<YikeTodayCoupon> todayCoupons;

    public List<YikeTodayCoupon> getTodayCoupons() {
        return todayCoupons;
    }

    public void setTodayCoupons(List<YikeTodayCoupon> todayCoupons) {
        this.todayCoupons = todayCoupons;
    }
}
