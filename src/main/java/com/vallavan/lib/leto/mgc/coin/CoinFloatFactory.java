/*
 * Chooses the coin float implementation from the shared timer_type: 2 selects NewCoinFloatView,
 * and any other value selects CoinFloatView.
 */
package com.vallavan.lib.leto.mgc.coin;

import android.app.Activity;

import com.vallavan.lib.leto.mgc.model.MGCSharedModel;

public class CoinFloatFactory {

    public static BaseCoinFloat showFloat(Activity act) {
        if (MGCSharedModel.timer_type == 2) {
            return NewCoinFloatView.showFloat(act);
        }
        return CoinFloatView.showFloat(act);
    }
}
