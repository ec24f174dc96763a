package com.vallavan.lib.leto.mgc.model;

import android.content.Context;

import com.vallavan.lib.leto.mgc.bean.GetUserCoinResultBean;
import com.vallavan.lib.leto.mgc.bean.WithdrawItem;

/**
 * The coin state the SDK's screens share: the user's coins as the server last answered them, the
 * coin settings that came with them, and the host's switches (third-party coins, withdraw and
 * login, the exchange screen, the float's timer type).
 */
public class MGCSharedModel {
    public static int myCoin;
    public static int todayCoin;
    public static int historyCoin;
    /** Coins worth one unit of money. */
    public static int coinRmbRatio = 10000;
    public static int minWithdrawCoin;
    public static String customerServiceWechat = "";
    /** The withdraw amount chosen on the cash-out screen. */
    public static WithdrawItem withdrawItem;

    /** Coins are granted by the host's IMintage instead of the server. */
    public static boolean thirdpartyCoin;
    /** Cash-out goes to the host's IWithdraw. */
    public static boolean thirdpartyWithdraw;
    /** Sign-in goes through the host's own login. */
    public static boolean thirdLoginEnabled;
    /** 2 opens the exchange screen instead of cash-out. */
    public static int coinExchageType;
    /** 2 picks NewCoinFloatView for the in-game float. */
    public static int timer_type;
    /** Whether games show the coin float. */
    public static boolean coinFloatEnabled = true;

    private static boolean sCoinConfigInited;

    public static boolean isCoinConfigInited() {
        return sCoinConfigInited;
    }

    public static boolean shouldShowCoinFloat(Context context) {
        return coinFloatEnabled && !thirdpartyCoin;
    }

    /**
     * Takes the user's coins and the coin settings from the server's answer.
     */
    public static void update(GetUserCoinResultBean data) {
        myCoin = data.getCoins();
        todayCoin = data.getToday_coins();
        historyCoin = data.getHistory_coins();
        if (data.getCoin_rmb_ratio() > 0) {
            coinRmbRatio = data.getCoin_rmb_ratio();
        }
        minWithdrawCoin = data.getMin_withdraw_coin();
        sCoinConfigInited = true;
    }
}
