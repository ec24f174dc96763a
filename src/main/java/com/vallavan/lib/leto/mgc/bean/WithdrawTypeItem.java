package com.vallavan.lib.leto.mgc.bean;

/**
 * A way to withdraw: type 0 WeChat, 1 bank.
 */
public class WithdrawTypeItem {
    public boolean selected;
    public int type;
    private String name;

    public String getName() {
        return name;
    }
}
