/*
 * A user request carrying only the inherited app id, guid and token.
 */
package com.pelnefen.game.cgc.bean;

import android.content.Context;

public class YikeGetCoinOneRecordRequestBean extends BaseUserRequestBean {

    public YikeGetCoinOneRecordRequestBean(Context context) {
        super(context);
    }
}
