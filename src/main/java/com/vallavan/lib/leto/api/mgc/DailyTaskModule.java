/*
 * Bridges the three DailyTask API names to the Leto container by sending command codes 1, 2 and 3
 * for create, show and hide, then reporting status 0 to the callback. show and hide report status
 * 1 if handleCommand throws an Exception. create has no catch, so an exception there reaches its
 * caller without any callback.
 */
package com.vallavan.lib.leto.api.mgc;

import android.content.Context;

import com.vallavan.lib.leto.api.AbsModule;
import com.vallavan.lib.leto.api.LetoApi;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.interfaces.IApiCallback;

/**
 * 任务API接口
 */
@LetoApi(names = {"DailyTask_create", "DailyTask_show", "DailyTask_hide"})
public class DailyTaskModule extends AbsModule {
    private AppConfig mAppConfig;

    public DailyTaskModule(Context mContext, AppConfig appConfig) {
        super(mContext);
        mAppConfig = appConfig;
    }

    // The event name goes into the result along with status 0.
    public void create(final String event, String params, final IApiCallback cb) {
        mLetoContainer.handleCommand(1);
        cb.onResult(packageResultData(event, 0, null));
    }

    public void show(String event, String params, IApiCallback cb) {
        try {
            mLetoContainer.handleCommand(2);
            cb.onResult(packageResultData(event, 0, null));
        } catch (Exception e) {
            cb.onResult(packageResultData(event, 1, null));
        }
    }

    public void hide(String event, String params, IApiCallback cb) {
        try {
            mLetoContainer.handleCommand(3);
            cb.onResult(packageResultData(event, 0, null));
        } catch (Exception e) {
            cb.onResult(packageResultData(event, 1, null));
        }
    }
}
