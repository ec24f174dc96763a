package com.pelnefen.game.cgc.model;

import com.pelnefen.game.cgc.bean.YikeRechargeItem;

import java.util.List;

/**
 * A titled group of recharge items; type "preferential" is the special-offer group.
 */
public class RechargeSection {
    public String title;
    public String type;
    public List<YikeRechargeItem> items;
}
