/*
 * Base for a cached ad entry. It keeps the context, the ad config, loaded, failed and loading
 * flags, a load start time and a set of excluded action types. The constructor builds an AppConfig
 * from the channel and user id. Subclasses mark the start of a load with setStartTimeAsNow, check
 * for a timeout with isLoadTooLong and send a request statistic with reportLoaded. destroy is an
 * empty hook for subclasses to override.
 */
package com.pelnefen.game.base.ad;

import android.content.Context;

import com.google.gson.Gson;
import com.vallavan.lib.leto.LetoScene;
import com.vallavan.lib.leto.config.AppConfig;
import com.pelnefen.game.base.ad.bean.AdConfig;
import com.pelnefen.game.base.login.LoginManager;
import com.pelnefen.game.base.statistic.AdInfo;
import com.pelnefen.game.base.statistic.GameStatisticManager;
import com.pelnefen.game.base.statistic.StatisticEvent;
import com.pelnefen.game.base.util.BaseAppUtil;

import java.util.HashSet;
import java.util.Set;

public class AdCacheItem {
    protected Context _ctx;
    protected boolean _loaded;
    protected AdConfig _adCfg;
    protected AppConfig _appConfig;
    protected boolean _failed;
    protected boolean _loading;
    private long _startLoadTime;
    private Set<Integer> _excludedActionTypes;

    public AdCacheItem(Context context, AdConfig adCfg) {
        _ctx = context;
        _adCfg = adCfg;
        _excludedActionTypes = new HashSet<>();
        _appConfig = new AppConfig(BaseAppUtil.getChannelID(_ctx), LoginManager.getUserId(_ctx));
        // The client key is the creation time in milliseconds as a string, so items created in
        // different milliseconds get different keys.
        _appConfig.setClientKey(String.valueOf(System.currentTimeMillis()));
        _appConfig.setScene(LetoScene.DEFAULT.ordinal());
        _appConfig.setPackageType(0);
        _appConfig.setMgcVersion("1.0.0");
        _appConfig.setClassify(7);
        _appConfig.setAdEnabled(true);
    }

    public boolean isLoadTooLong() {
        // The threshold is 10 seconds. For example, a start at 1000 ms reads as too long from
        // 11001 ms onward. If setStartTimeAsNow was never called, the start time is 0, so this
        // returns true.
        return (System.currentTimeMillis() - _startLoadTime > 10 * 1000);
    }

    protected void setStartTimeAsNow() {
        _startLoadTime = System.currentTimeMillis();
    }

    public void excludeActionType(int type) {
        // Backed by a HashSet, so adding the same type twice has no further effect.
        _excludedActionTypes.add(type);
    }

    protected boolean isActionTypeExcluded(int type) {
        return _excludedActionTypes.contains(type);
    }

    protected void reportLoaded(int action_type) {
        AdInfo adInfo = new AdInfo();
        adInfo.setAd_type(5);
        adInfo.setApp_id(_appConfig.getAppId());
        adInfo.setChannel_id(BaseAppUtil.getChannelID(_ctx));
        adInfo.setMobile(LoginManager.getMobile(_ctx));
        adInfo.setOrigin(_adCfg.id);
        adInfo.setAction_type(action_type);
        // Logs a LETO_INGAMEAD_REQUEST event with this item's scene, client key and package type.
        // The AdInfo is passed as a JSON string; the remaining arguments are zeros, empty strings
        // or null.
        GameStatisticManager.statisticGameLog(_ctx, _appConfig.getAppId(), StatisticEvent.LETO_INGAMEAD_REQUEST.ordinal(), 0, _appConfig.getScene(), _appConfig.getClientKey(), 0, 0, "", _appConfig.getPackageType(), _appConfig.getMgcGameVersion(), new Gson().toJson(adInfo), false, 0, 0, 0, 0, 0, 0, 0, "", 0, null);
    }

    public void destroy() {
    }
}
