package com.vallavan.lib.leto.api.file;

import android.content.Context;

import com.vallavan.lib.leto.api.AbsModule;
import com.vallavan.lib.leto.config.AppConfig;

/**
 * A module the container registers that serves no bridge API in this SDK: with no LetoApi names,
 * SdkApiManager.add leaves it out.
 */
public class FileModule extends AbsModule {
    public FileModule(Context context, AppConfig config) {
        super(context);
    }
}
