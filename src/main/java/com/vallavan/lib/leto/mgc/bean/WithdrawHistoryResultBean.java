package com.vallavan.lib.leto.mgc.bean;

import java.util.List;

/**
 * One page of a history list; more is true while pages follow.
 */
public class WithdrawHistoryResultBean {
    private List<WithdrawHistory> list;
    private boolean more;

    public List<WithdrawHistory> getList() {
        return list;
    }

    public void setList(List<WithdrawHistory> list) {
        this.list = list;
    }

    public boolean isMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }
}
