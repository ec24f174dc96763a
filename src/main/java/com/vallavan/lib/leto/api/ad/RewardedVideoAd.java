/*
 * Runs one rewarded video for a game through create, load, show and destroy, and turns the ad
 * library's callbacks into JSON events. load takes a matching preloaded video if there is one,
 * else asks AdManager for a new ad in the app's orientation; both paths end in onAdLoaded or
 * onFailed. mEnded records whether playback completed or the reward fired, and dismissal reads it
 * to fill isEnded. An AdViewProvider sits beside the ad: onActivityResult asks it to install an
 * APK file, and destroy tears it down with the ad.
 */
package com.vallavan.lib.leto.api.ad;

import android.content.Intent;
import android.content.res.Configuration;

import com.pelnefen.game.base.ad.AdConst;
import com.pelnefen.game.base.ad.AdManager;
import com.pelnefen.game.base.ad.AdPreloader;
import com.pelnefen.game.base.ad.BaseVideoAd;
import com.pelnefen.game.base.ad.IVideoAdListener;
import com.pelnefen.game.base.ad.RewardedVideoCacheItem;
import com.pelnefen.game.base.ad.bean.AdConfig;
import com.vallavan.lib.leto.api.ApiContainer;
import com.vallavan.lib.leto.config.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A game's rewarded video: loads one (a ready one from AdPreloader first), plays it, and tells the
 * game onAppRewardedVideoAdLoad, onAppRewardedVideoAdClose (isEnded when it was watched to the
 * end) and onAppRewardedVideoAdError.
 */
public class RewardedVideoAd implements IVideoAdListener {
    private final RewardedVideoAdModule mModule;
    private final AppConfig mAppConfig;
    private final AdViewProvider mProvider;
    private int mAdId;
    private int mVideoScene;
    private boolean mSkipIntegralDownload;
    private BaseVideoAd mAd;
    private boolean mLoaded;
    /**
     * Set by onVideoComplete or onStimulateSuccess. show resets it, so each showing starts out
     * unwatched.
     */
    private boolean mEnded;

    public RewardedVideoAd(RewardedVideoAdModule module, AppConfig appConfig) {
        mModule = module;
        mAppConfig = appConfig;
        mProvider = new AdViewProvider(module);
    }

    public void create(JSONObject params) {
        mAdId = params.optInt("adId", 0);
        mProvider.setAdId(mAdId);
        load();
    }

    public int getAdId() {
        return mAdId;
    }

    public void setVideoScene(int videoScene) {
        mVideoScene = videoScene;
    }

    public void setSkipIntegralDownload(boolean skipIntegralDownload) {
        mSkipIntegralDownload = skipIntegralDownload;
    }

    public AdViewProvider getProvider() {
        return mProvider;
    }

    public void load() {
        // An existing ready ad gets its load event again. A pending one is left to its own
        // callback rather than starting a second request.
        if (mAd != null) {
            if (mLoaded) {
                onAdLoaded(null, 0);
            }
            return;
        }
        AdConfig config = AdManager.getInstance().findPreloadableAdConfig(ApiContainer.PLATFORM, AdConst.AD_TYPE_VIDEO);
        RewardedVideoCacheItem cached = config == null ? null
                : AdPreloader.getInstance(mModule.getContext()).findCachedVideo(config, mAppConfig);
        if (cached != null) {
            mAd = cached.getVideoAd();
            // The cached video is rewired to this listener before it is reported as loaded.
            mAd.setAdListener(this);
            onAdLoaded(null, 0);
            return;
        }
        // The orientation test ignores case: "Landscape" gives ORIENTATION_LANDSCAPE, and anything
        // else, null included, gives ORIENTATION_PORTRAIT. With no container, a null ad container
        // is passed.
        mAd = config == null ? null : AdManager.getInstance().getVideoAd(mModule.getContext(), config,
                mModule.getLetoContainer() == null ? null : mModule.getLetoContainer().getAdContainer(),
                "landscape".equalsIgnoreCase(mAppConfig.getRequestedOrientation()) ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT, this);
        if (mAd == null) {
            onFailed(null, "no video ad");
        } else {
            mAd.load();
        }
    }

    public void show() {
        if (mAd != null && mLoaded) {
            // Cleared because destroy leaves this flag alone. Without the reset, a completion from
            // an earlier play would mark this one as ended.
            mEnded = false;
            mAd.show();
        } else {
            onFailed(null, "video ad not loaded");
        }
    }

    public void destroy() {
        if (mAd != null) {
            mAd.destroy();
            mAd = null;
        }
        mLoaded = false;
        mProvider.destroy();
    }

    public void resume() {
    }

    public void pause() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request and result codes are not checked, so every activity result starts the
        // provider's install attempt.
        mProvider.installApkFile(mModule.getContext(), 0);
    }

    private void notifyGame(String event, boolean ended, String errMsg) {
        JSONObject data = new JSONObject();
        try {
            data.put("adId", mAdId);
            // Only the Close event carries isEnded. Load and error payloads hold just adId plus
            // any error fields.
            if (event.endsWith("Close")) {
                data.put("isEnded", ended);
            }
            if (errMsg != null) {
                data.put("errCode", "-1");
                data.put("errMsg", errMsg);
            }
        } catch (JSONException e) {
            // plain values
        }
        // Sent through the module's UI-thread notifier as the JSONObject itself.
        mModule.notifyServiceSubscribeHandlerInUi(event, data);
    }

    @Override
    public void onAdLoaded(String platform, int actionType) {
        mLoaded = true;
        notifyGame("onAppRewardedVideoAdLoad", false, null);
    }

    @Override
    public void onVideoComplete(String platform) {
        mEnded = true;
    }

    @Override
    public void onStimulateSuccess(String platform) {
        mEnded = true;
    }

    @Override
    public void onDismissed(String platform) {
        // Captured before destroy so the event reports this showing. Example: onVideoComplete then
        // dismissal gives isEnded true; dismissal with neither callback gives false.
        boolean ended = mEnded;
        destroy();
        notifyGame("onAppRewardedVideoAdClose", ended, null);
    }

    @Override
    public void onFailed(String platform, String msg) {
        // The ad is torn down before the error goes out, so a later load creates a new ad instead
        // of re-announcing this one.
        destroy();
        notifyGame("onAppRewardedVideoAdError", false, msg);
    }

    @Override
    public void onVideoStart(String platform) {
    }

    @Override
    public void onVideoPause(String platform) {
    }

    @Override
    public void onClick(String platform) {
    }

    @Override
    public void onPresent(String platform) {
    }
}
