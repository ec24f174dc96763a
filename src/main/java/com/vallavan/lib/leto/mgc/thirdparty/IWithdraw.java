package com.vallavan.lib.leto.mgc.thirdparty;

import android.content.Context;

/**
 * The host app's own cash-out, used when third-party withdraw is on.
 */
public interface IWithdraw {
    void requestWithdraw(Context context, WithdrawRequest request);
}
