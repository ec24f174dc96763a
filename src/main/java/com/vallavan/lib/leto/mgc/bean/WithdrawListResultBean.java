/*
 * The withdraw amounts on offer, each a WithdrawItem, and the explain text sent with them. Both
 * stay null unless they are set.
 */
package com.vallavan.lib.leto.mgc.bean;

import java.util.List;

public class WithdrawListResultBean {
    private List<WithdrawItem> points;
    private String explain;

    public List<WithdrawItem> getPoints() {
        return points;
    }

    public void setPoints(List<WithdrawItem> points) {
        this.points = points;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }
}
