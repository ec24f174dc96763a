/*
 * Loads one rewarded video ad through AdManager and tracks its state in the _loading, _loaded and
 * _failed flags inherited from AdCacheItem. load records the orientation and, for SDK-type
 * configs, loadSDKVideoAd creates the ad with _adListener attached and starts it. From then on the
 * listener drives all state changes. It accepts the ad, or destroys it and schedules another load
 * one second later on the main handler while the shared retry budget lasts.
 */
package com.pelnefen.game.base.ad;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.vallavan.lib.leto.api.ad.MainHandler;
import com.pelnefen.game.base.ad.bean.AdConfig;

public class RewardedVideoCacheItem extends AdCacheItem {
    private BaseVideoAd _videoAd;
    /**
     * The retry budget is decremented before the check, so 3 allows the first attempt plus two
     * delayed retries (3→2 retry, 2→1 retry, 1→0 stop); nothing here restores it.
     */
    private int _retryCount = 3;
    /**
     * Stored by load so that delayed retries reuse the same orientation.
     */
    private boolean _landscape;
    private IVideoAdListener _adListener = new IVideoAdListener() {
        @Override
        public void onAdLoaded(String platform, int actionType) {
            // Events arriving while no load is in flight are ignored, which also drops late
            // callbacks after a failure has already cleared _loading.
            if (!_loading) return;
            if (_videoAd != null) {
                // The load is reported before the exclusion check, so rejected ads are reported
                // too.
                reportLoaded(_videoAd.getActionType());
            }
            // An ad with an excluded action type is handled exactly like a load failure:
            // destroyed, marked failed, and retried if budget remains.
            if (_videoAd == null || isActionTypeExcluded(_videoAd.getActionType())) {
                if (_videoAd != null) {
                    _videoAd.destroy();
                    _videoAd = null;
                }
                _failed = true;
                _loaded = false;
                _loading = false;
                Log.d(AdPreloader.TAG, "video action type not accepted, abandon and reload");
                _retryCount--;
                if (_retryCount > 0) {
                    MainHandler.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            load(_landscape);
                        }
                    }, 1000);
                }
            } else {
                _failed = false;
                _loaded = true;
                _loading = false;
                Log.d(AdPreloader.TAG, "video loaded");
            }
        }

        @Override
        public void onVideoStart(String platform) {

        }

        @Override
        public void onVideoPause(String platform) {

        }

        @Override
        public void onVideoComplete(String platform) {

        }

        @Override
        public void onStimulateSuccess(String platform) {

        }

        @Override
        public void onClick(String platform) {

        }

        @Override
        public void onFailed(String platform, String msg) {
            // Same in-flight guard as onAdLoaded; the failure path below mirrors the rejected-ad
            // path there.
            if (!_loading) return;
            if (_videoAd != null) {
                _videoAd.destroy();
                _videoAd = null;
            }
            _failed = true;
            _loaded = false;
            _loading = false;
            Log.d(AdPreloader.TAG, "video load failed");
            _retryCount--;
            if (_retryCount > 0) {
                MainHandler.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        load(_landscape);
                    }
                }, 1000);
            }
        }

        @Override
        public void onPresent(String platform) {

        }

        @Override
        public void onDismissed(String platform) {

        }
    };

    public RewardedVideoCacheItem(Context context, AdConfig adCfg) {
        super(context, adCfg);
    }

    public boolean isFailed() {
        return _failed;
    }

    /**
     * Both must hold: only an accepted ad sets _loaded, and every failure path nulls the ad.
     */
    public boolean isLoaded() {
        return _videoAd != null && _loaded;
    }

    public BaseVideoAd getVideoAd() {
        return _videoAd;
    }

    public AdConfig getAdConfig() {
        return _adCfg;
    }

    /**
     * Only SDK-type configs are loaded; another type or a null config just sets _failed, leaving
     * _loading untouched and scheduling no retry.
     */
    public void load(boolean landscape) {
        _landscape = landscape;
        Log.d(AdPreloader.TAG, "start to load video");
        if (_adCfg != null) {
            if (_adCfg.type == AdConst.AD_USE_SDK) {
                loadSDKVideoAd(_adCfg);
            } else {
                Log.d(AdPreloader.TAG, "no available config, failed to load video");
                _failed = true;
            }
        } else {
            Log.d(AdPreloader.TAG, "no config, failed to load video");
            _failed = true;
        }
    }

    private void loadSDKVideoAd(AdConfig adCfg) {
        try {
            // Set before the ad is created so that listener callbacks, even ones delivered during
            // load(), pass the in-flight guard.
            _loading = true;
            setStartTimeAsNow();
            // orientation: 2 = landscape, 1 = portrait
            _videoAd = AdManager.getInstance().getVideoAd(_ctx, adCfg, null, _landscape ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT, _adListener);
            if (_videoAd != null) {
                _videoAd.load();
            } else {
                Log.d(AdPreloader.TAG, "create ad instance failed, failed to load video");
                _loading = false;
                _failed = true;
            }
        } catch (Throwable e) {
            Log.d(AdPreloader.TAG, "failed to load video: " + e.getLocalizedMessage());
            _loading = false;
            _failed = true;
        }
    }

    /**
     * Configs match on platform string and type alone; every other config field is ignored.
     */
    public boolean adConfigMatched(AdConfig adCfg) {
        return adCfg.getPlatform().equals(this._adCfg.getPlatform()) && adCfg.type == this._adCfg.type;
    }

}
