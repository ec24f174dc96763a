/*
 * Bridges the three Lottery API names to the Leto container by sending command codes 5, 6 and 7
 * for create, show and hide. Each handler reports status 0 once the command returns, or status 1
 * if handleCommand throws any Throwable, so a failure reaches the caller as a result instead of
 * escaping.
 */
package com.vallavan.lib.leto.api.mgc;

import android.content.Context;

import com.vallavan.lib.leto.api.AbsModule;
import com.vallavan.lib.leto.api.LetoApi;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.interfaces.IApiCallback;

/**
 * 抽奖API接口
 */
@LetoApi(names = { "Lottery_create", "Lottery_show", "Lottery_hide" })
public class LotteryModule extends AbsModule {
    private AppConfig mAppConfig;

    public LotteryModule(Context mContext, AppConfig appConfig) {
        super(mContext);
        mAppConfig = appConfig;
    }

    public void create(String event, String params, IApiCallback cb) {
        try {
            // The container comes from AbsModule; these codes differ from the 1 to 3 that
            // DailyTaskModule sends.
            mLetoContainer.handleCommand(5);
            cb.onResult(packageResultData(event, 0, null));
        } catch (Throwable e) {
            cb.onResult(packageResultData(event, 1, null));
        }
    }

    public void show(String event, String params, IApiCallback cb) {
        try {
            mLetoContainer.handleCommand(6);
            cb.onResult(packageResultData(event, 0, null));
        } catch (Throwable e) {
            cb.onResult(packageResultData(event, 1, null));
        }
    }

    public void hide(String event, String params, IApiCallback cb) {
        try {
            mLetoContainer.handleCommand(7);
            cb.onResult(packageResultData(event, 0, null));
        } catch (Throwable e) {
            cb.onResult(packageResultData(event, 1, null));
        }
    }
}
