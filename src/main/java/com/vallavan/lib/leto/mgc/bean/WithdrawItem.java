/*
 * The server sends point_id, price, coin_name and point_type, and this class only stores them.
 * selected starts false on every new item and changes only through setSelected.
 */
package com.vallavan.lib.leto.mgc.bean;

/**
 * One withdraw amount the server offers. selected is kept on the client only.
 */
public class WithdrawItem {
    private int point_id;
    /**
     * A float amount with no unit stated in this class.
     */
    private float price;
    private String coin_name;
    private int point_type;
    /**
     * transient, so Java serialization skips it and any deserialized item starts with it false.
     */
    private transient boolean selected;

    public int getPoint_id() {
        return point_id;
    }

    public void setPoint_id(int point_id) {
        this.point_id = point_id;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getCoin_name() {
        return coin_name;
    }

    public void setCoin_name(String coin_name) {
        this.coin_name = coin_name;
    }

    public int getPoint_type() {
        return point_type;
    }

    public void setPoint_type(int point_type) {
        this.point_type = point_type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
