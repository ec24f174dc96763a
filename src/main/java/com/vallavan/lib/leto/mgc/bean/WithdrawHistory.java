/*
 * One record in a history list. WithdrawHistoryHolder binds it as one row of
 * WithdrawSubHistoryFragment. create_time stays the string as sent, amount is a float, and this
 * class gives no meaning to the status codes.
 */
package com.vallavan.lib.leto.mgc.bean;

public class WithdrawHistory {
    private String create_time;
    private int status;
    private String content;
    private String coin_name;
    private float amount;

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCoin_name() {
        return coin_name;
    }

    public void setCoin_name(String coin_name) {
        this.coin_name = coin_name;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }
}
