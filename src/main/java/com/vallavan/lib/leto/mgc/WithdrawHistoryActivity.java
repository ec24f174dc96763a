/*
 * Reuses WithdrawActivity's container and start logic, and overrides only createFragment so the
 * container holds the history fragment instead.
 */
package com.vallavan.lib.leto.mgc;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * The history of coins earned and withdrawn.
 */
public class WithdrawHistoryActivity extends WithdrawActivity {

    public static void start(Context context) {
        start(context, WithdrawHistoryActivity.class);
    }

    @Override
    protected Fragment createFragment() {
        return WithdrawHistoryFragmentV2.create();
    }
}
