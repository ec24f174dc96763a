package com.vallavan.lib.leto.mgc.thirdparty;

import android.content.Context;

/**
 * The host app's way of granting coins, used when third-party coins are on.
 */
public interface IMintage {
    void requestMintage(Context context, MintageRequest request);
}
