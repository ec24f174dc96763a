package com.vallavan.lib.leto.api.media;

import android.content.Context;

import com.vallavan.lib.leto.api.AbsModule;
import com.vallavan.lib.leto.config.AppConfig;

/**
 * A module the container registers that serves no bridge API in this SDK: with no LetoApi names,
 * SdkApiManager.add leaves it out.
 */
public class ImageModule extends AbsModule {
    public ImageModule(Context context, AppConfig config) {
        super(context);
    }
}
