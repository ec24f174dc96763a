/*
 * Static pass-throughs that forward purchase, login and register events, argument for argument, to
 * com.ss.android.common.lib.EventUtils. Callers then depend only on this app-side class.
 */
package com.pelnefen.game.applog;

import android.support.annotation.Keep;

@Keep
public class EventUtils {
    /**
     * amount is an int and errorCode is forwarded unchanged, whether or not isSuccess is true.
     */
    public static void setPurchase(String goodsContent, String goodsType, String paymentType, int amount, String currencyType, String isConsumed, boolean isSuccess, int errorCode) {
        com.ss.android.common.lib.EventUtils.setPurchase(goodsContent, goodsType, paymentType, amount, currencyType, isConsumed, isSuccess, errorCode);
    }

    public static void setLogin(String loginType, boolean isSuccess) {
        com.ss.android.common.lib.EventUtils.setLogin(loginType, isSuccess);

    }

    public static void setRegister(String registerType, boolean isSuccess) {
        com.ss.android.common.lib.EventUtils.setRegister(registerType, isSuccess);
    }
}
