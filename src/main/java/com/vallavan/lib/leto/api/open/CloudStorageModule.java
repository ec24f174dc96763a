package com.vallavan.lib.leto.api.open;

import android.content.Context;

import com.vallavan.lib.leto.api.AbsModule;
import com.vallavan.lib.leto.config.AppConfig;

/**
 * A module the container registers that serves no bridge API in this SDK: with no LetoApi names,
 * SdkApiManager.add leaves it out.
 */
public class CloudStorageModule extends AbsModule {
    public CloudStorageModule(Context context, AppConfig config) {
        super(context);
    }
}
