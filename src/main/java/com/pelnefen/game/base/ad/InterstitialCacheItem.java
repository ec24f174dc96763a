/*
 * Wraps one interstitial ad through loading, limited retries and reuse of an ad that has already
 * been shown. load proceeds only for SDK-type configs, asking AdManager for an ad that reports
 * back through this item's listener. The listener sets the loaded and failed flags, rejects ads
 * whose action type is excluded, and schedules a reload one second after each failure until the
 * retry budget runs out. The preloader reads isLoaded and isFailed to decide whether to hand the
 * item out, drop it or reload it.
 */
package com.pelnefen.game.base.ad;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.vallavan.lib.leto.api.ad.MainHandler;
import com.pelnefen.game.base.ad.bean.AdConfig;

public class InterstitialCacheItem extends AdCacheItem {
    private BaseAd _interstitialAd;
    private IAdListener _adListener = new IAdListener() {
        @Override
        public void onPresent(String platform) {

        }

        @Override
        public void onClick(String platform) {

        }

        @Override
        public void onFailed(String platform, String msg) {
            // Ignores callbacks when no load is in progress, so events from an ad adopted through
            // reuse, or events after a failure was already recorded, change nothing.
            if (!_loading)
                return;
            if (_interstitialAd != null) {
                _interstitialAd.destroy();
                _interstitialAd = null;
            }
            _failed = true;
            _loaded = false;
            _loading = false;
            Log.d(AdPreloader.TAG, "interstitial load failed: " + msg);
            // Starting from 3, the decrements leave 2, 1 and then 0, which gives at most three
            // load attempts in total; each retry is posted 1000 ms after the failure.
            _retryCount--;
            if (_retryCount > 0) {
                MainHandler.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        load();
                    }
                }, 1000);
            }
        }

        @Override
        public void onAdLoaded(String platform, int count) {
            if (!_loading)
                return;
            if (_interstitialAd != null) {
                // The action type is reported even when the ad is then rejected below.
                reportLoaded(_interstitialAd.getActionType());
            }
            // An excluded action type is handled like a load failure: the ad is destroyed, the
            // flags record failure, and one retry is used up.
            if (_interstitialAd != null && !isActionTypeExcluded(_interstitialAd.getActionType())) {
                _failed = false;
                _loaded = true;
                _loading = false;
                Log.d(AdPreloader.TAG, "interstitial loaded");
            } else {
                if (_interstitialAd != null) {
                    _interstitialAd.destroy();
                    _interstitialAd = null;
                }
                _failed = true;
                _loaded = false;
                _loading = false;
                Log.d(AdPreloader.TAG, "interstitial action type not accepted, abandon and reload");
                _retryCount--;
                if (_retryCount > 0) {
                    MainHandler.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            load();
                        }
                    }, 1000);
                }
            }
        }

        @Override
        public void onDismissed(String platform) {

        }

        @Override
        public void onStimulateSuccess(String platform) {

        }
    };
    private int _retryCount = 3;

    public InterstitialCacheItem(Context ctx, AdConfig adCfg) {
        super(ctx, adCfg);
    }

    public boolean isFailed() {
        return _failed;
    }

    /**
     * Requires both the flag and a live ad object, so a destroyed or never-created ad never counts
     * as loaded.
     */
    public boolean isLoaded() {
        return _interstitialAd != null && _loaded;
    }

    public BaseAd getInterstitialAd() {
        return _interstitialAd;
    }

    public AdConfig getAdConfig() {
        return _adCfg;
    }

    /**
     * A missing or non-SDK config marks the item failed at once with no retry, because retries are
     * only scheduled from listener callbacks.
     */
    public void load() {
        Log.d(AdPreloader.TAG, "start to load interstitial");
        if (_adCfg != null) {
            if (_adCfg.type == AdConst.AD_USE_SDK) {
                loadSDKInterstitialAd(_adCfg);
            } else {
                Log.d(AdPreloader.TAG, "no available config, failed to load interstitial");
                _failed = true;
            }
        } else {
            Log.d(AdPreloader.TAG, "no config, failed to load interstitial");
            _failed = true;
        }
    }

    private void loadSDKInterstitialAd(AdConfig adCfg) {
        try {
            // _loading and the start time are set before the ad is created, so callbacks fired
            // during creation are accepted and the load can later be judged as too long.
            _loading = true;
            setStartTimeAsNow();
            _interstitialAd = AdManager.getInstance().getInterstitialAD(_ctx, adCfg, null, 1, _adListener);
            if (_interstitialAd != null) {
                _interstitialAd.load();
            } else {
                Log.d(AdPreloader.TAG, "create ad instance failed, failed to load interstitial");
                _loading = false;
                _failed = true;
            }
        } catch (Throwable e) {
            Log.d(AdPreloader.TAG, "failed to load interstitial: " + e.getLocalizedMessage());
            _loading = false;
            _failed = true;
        }
    }

    public boolean adConfigMatched(AdConfig adConfig) {
        // Matches on platform and config type only, which is how a recycled ad with a different
        // config object can still satisfy a request.
        return adConfig.getPlatform().equals(_adCfg.getPlatform()) && adConfig.type == _adCfg.type;
    }

    @Override
    public void destroy() {
        // The base class cleanup runs before the wrapped ad is destroyed and cleared.
        super.destroy();
        if (_interstitialAd != null) {
            _interstitialAd.destroy();
            _interstitialAd = null;
        }
    }

    /**
     * Hides the shown ad, clears its listener and removes its view from any parent, then adopts it
     * as already loaded so it can be shown again. A null ad leaves the item unchanged.
     */
    public void reuse(BaseAd ad) {
        if (ad != null) {
            ad.hide();
            ad.setAdListener(null);
            View adView = ad.getNativeView();

            if (adView != null && adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            _loaded = true;
            _failed = false;
            _loading = false;
            _interstitialAd = ad;
        }
    }
}
