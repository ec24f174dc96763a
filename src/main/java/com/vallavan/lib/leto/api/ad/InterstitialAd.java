/*
 * Runs one interstitial ad for a game through create, load, show and destroy, and turns the ad
 * library's callbacks into JSON events for the game. load tries a preloaded cache item first, then
 * asks AdManager for a new ad; either path ends in onAdLoaded or onFailed. mAd and mLoaded are the
 * shared state. show plays only when both are set, and a failure or a dismissal destroys the ad,
 * so the next load starts from scratch.
 */
package com.vallavan.lib.leto.api.ad;

import com.pelnefen.game.base.ad.AdConst;
import com.pelnefen.game.base.ad.AdManager;
import com.pelnefen.game.base.ad.AdPreloader;
import com.pelnefen.game.base.ad.BaseAd;
import com.pelnefen.game.base.ad.IAdListener;
import com.pelnefen.game.base.ad.InterstitialCacheItem;
import com.pelnefen.game.base.ad.bean.AdConfig;
import com.vallavan.lib.leto.api.ApiContainer;
import com.vallavan.lib.leto.interfaces.ILetoContainer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A game's interstitial ad: loads one (a ready one from AdPreloader first), shows it, and tells
 * the game onAppInterstitialAdLoad, onAppInterstitialAdClose and onAppInterstitialAdError.
 */
public class InterstitialAd implements IAdListener {
    private final ILetoContainer mContainer;
    /**
     * The game's id, copied into every event payload; 0 when params has no adId.
     */
    private int mAdId;
    private BaseAd mAd;
    /**
     * Set only by onAdLoaded and cleared by destroy. A non-null mAd with this false means a load
     * is still in flight.
     */
    private boolean mLoaded;

    public InterstitialAd(ILetoContainer container) {
        mContainer = container;
    }

    public void create(JSONObject params) {
        mAdId = params.optInt("adId", 0);
        load();
    }

    public int getAdId() {
        return mAdId;
    }

    public void load() {
        // An ad already exists. If it is ready, the load event is sent again so a repeated call
        // still gets an answer. If it is pending, its own callback will report, so no second
        // request starts.
        if (mAd != null) {
            if (mLoaded) {
                onAdLoaded(null, 1);
            }
            return;
        }
        AdConfig config = AdManager.getInstance().findPreloadableAdConfig(ApiContainer.PLATFORM, AdConst.AD_TYPE_INTERSTITIAL);
        InterstitialCacheItem cached = config == null ? null
                : AdPreloader.getInstance(mContainer.getLetoContext()).findCachedInterstitial(config);
        if (cached != null) {
            mAd = cached.getInterstitialAd();
            // The cached ad may still point at another listener, so it is rewired here before the
            // load is announced.
            mAd.setAdListener(this);
            onAdLoaded(null, 1);
            return;
        }
        mAd = config == null ? null : AdManager.getInstance().getInterstitialAD(mContainer.getLetoContext(), config,
                mContainer.getAdContainer(), 1, this);
        if (mAd == null) {
            onFailed(null, "no interstitial ad");
        } else {
            mAd.load();
        }
    }

    public void show() {
        if (mAd != null && mLoaded) {
            mAd.show();
        } else {
            onFailed(null, "interstitial ad not loaded");
        }
    }

    public void destroy() {
        if (mAd != null) {
            mAd.destroy();
            mAd = null;
        }
        mLoaded = false;
    }

    /**
     * Error payload example: {"adId":5,"errCode":"-1","errMsg":"no interstitial ad"}. Without an
     * error, only adId is sent.
     */
    private void notifyGame(String event, String errMsg) {
        JSONObject data = new JSONObject();
        try {
            data.put("adId", mAdId);
            if (errMsg != null) {
                data.put("errCode", "-1");
                data.put("errMsg", errMsg);
            }
        } catch (JSONException e) {
            // plain values
        }
        mContainer.notifyServiceSubscribeHandler(event, data.toString(), 0);
    }

    @Override
    public void onAdLoaded(String platform, int count) {
        mLoaded = true;
        notifyGame("onAppInterstitialAdLoad", null);
    }

    @Override
    public void onFailed(String platform, String msg) {
        // destroy runs before the event, so when the game hears the error the ad is already gone
        // and a new load starts a fresh request.
        destroy();
        notifyGame("onAppInterstitialAdError", msg);
    }

    @Override
    public void onDismissed(String platform) {
        destroy();
        notifyGame("onAppInterstitialAdClose", null);
    }

    @Override
    public void onPresent(String platform) {
    }

    @Override
    public void onClick(String platform) {
    }

    @Override
    public void onStimulateSuccess(String platform) {
    }
}
