package com.vallavan.lib.leto.api.device;

import android.content.Context;

import com.vallavan.lib.leto.api.AbsModule;

/**
 * A module the container registers that serves no bridge API in this SDK: with no LetoApi names,
 * SdkApiManager.add leaves it out.
 */
public class LocationModule extends AbsModule {
    public LocationModule(Context context) {
        super(context);
    }
}
