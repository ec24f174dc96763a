package com.vallavan.lib.leto.mgc.thirdparty;

import android.content.Context;

/**
 * Hands the user's cash-out to the host app.
 */
public class WithdrawRequest extends ThirdpartyRequest {
    public WithdrawRequest(Context ctx) {
        super(ctx);
    }
}
