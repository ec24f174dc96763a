/*
 * Stand-in for the analytics SDK (an outside service): its event calls, kept in TeaAgent.events.
 */
package com.ss.android.common.lib;

import com.ss.android.common.applog.TeaAgent;

/**
 * Each call adds one entry, its name followed by its arguments in call order.
 */
public class EventUtils {
    public static void setPurchase(String goodsContent, String goodsType, String paymentType, int amount,
                                   String currencyType, String isConsumed, boolean isSuccess, int errorCode) {
        TeaAgent.record("purchase", goodsContent, goodsType, paymentType, amount, currencyType, isConsumed, isSuccess, errorCode);
    }

    public static void setLogin(String loginType, boolean isSuccess) {
        TeaAgent.record("login", loginType, isSuccess);
    }

    public static void setRegister(String registerType, boolean isSuccess) {
        TeaAgent.record("register", registerType, isSuccess);
    }
}
