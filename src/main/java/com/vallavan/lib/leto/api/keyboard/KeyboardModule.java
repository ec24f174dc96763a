package com.vallavan.lib.leto.api.keyboard;

import android.content.Context;

import com.vallavan.lib.leto.api.AbsModule;

/**
 * A module the container registers that serves no bridge API in this SDK: with no LetoApi names,
 * SdkApiManager.add leaves it out.
 */
public class KeyboardModule extends AbsModule {
    public KeyboardModule(Context context) {
        super(context);
    }
}
