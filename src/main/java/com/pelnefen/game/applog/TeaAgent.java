/*
 * Thin static facade over the applog library's TeaAgent. init builds its configuration from
 * manifest meta-data, and onResume and onPause forward lifecycle calls.
 */
package com.pelnefen.game.applog;

import android.content.Context;
import android.support.annotation.Keep;

import com.pelnefen.game.base.util.BaseAppUtil;
import com.ss.android.common.applog.TeaConfigBuilder;

@Keep
public class TeaAgent {

    public static void init(Context context) {
        // The application context is used so the library does not hold on to an Activity. The app
        // name and channel are read as strings, while the app id is read as an int meta value.
        com.ss.android.common.applog.TeaAgent.init(TeaConfigBuilder.create(context.getApplicationContext())
                .setAppName(BaseAppUtil.getMetaStringValue(context, "TOUTIAO_APPLOG_APP_NAME"))
                .setChannel(BaseAppUtil.getMetaStringValue(context, "TOUTIAO_APPLOG_CHANNEL"))
                .setAid(BaseAppUtil.getMetaIntValue(context, "TOUTIAO_APPLOG_APP_ID"))
                .createTeaConfig());
    }

    public static void onResume(Context context) {
        com.ss.android.common.applog.TeaAgent.onResume(context);
    }

    public static void onPause(Context context) {
        com.ss.android.common.applog.TeaAgent.onPause(context);
    }
}
