/*
 * Plain data for a recharge screen: an event string, its sections, a current coin count and an API
 * callback.
 */
package com.pelnefen.game.cgc.model;

import com.vallavan.lib.leto.interfaces.IApiCallback;

import java.util.List;

public class RechargeViewModel {
    public String event;
    public List<RechargeSection> sections;
    public int currentCoinOne;
    public IApiCallback callback;
}
