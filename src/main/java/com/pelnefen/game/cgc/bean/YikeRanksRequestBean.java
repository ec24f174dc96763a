/*
 * A user request that adds a dayType string and the paging values pageNum and pageSize.
 */
package com.pelnefen.game.cgc.bean;

import android.content.Context;

public class YikeRanksRequestBean extends BaseUserRequestBean {
    private String dayType;
    /**
     * pageNum and pageSize default to 0, so a caller that never sets them sends zeros.
     */
    private int pageNum;
    private int pageSize;

    public YikeRanksRequestBean(Context context) {
        super(context);
    }

    public String getDayType() {
        return dayType;
    }

    public void setDayType(String dayType) {
        this.dayType = dayType;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
