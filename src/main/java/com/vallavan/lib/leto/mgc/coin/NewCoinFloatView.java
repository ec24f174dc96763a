package com.vallavan.lib.leto.mgc.coin;

import android.app.Activity;

/**
 * The coin float of timer type 2: counts down the seconds to the next coins.
 */
public class NewCoinFloatView extends CoinFloatView {

    public static BaseCoinFloat showFloat(Activity act) {
        return new NewCoinFloatView(act);
    }

    protected NewCoinFloatView(Activity act) {
        super(act);
    }

    @Override
    protected String label() {
        return (PERIOD_SECONDS - mPeriodTime) + "s";
    }
}
