package com.vallavan.lib.leto.api.file;

import android.content.Context;

import com.vallavan.lib.leto.api.AbsModule;
import com.vallavan.lib.leto.config.AppConfig;

/**
 * A module the container registers that serves no bridge API in this SDK: with no LetoApi names,
 * SdkApiManager.add leaves it out.
 */
public class FileManagerModule extends AbsModule {
    public FileManagerModule(Context context, AppConfig config) {
        super(context);
    }
}
