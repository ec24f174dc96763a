/*
 * A user request with no fields beyond the app id, guid and token.
 */
package com.pelnefen.game.cgc.bean;

import android.content.Context;

public class YikeEraseRankRequestBean extends BaseUserRequestBean {

    public YikeEraseRankRequestBean(Context context) {
        super(context);
    }
}
