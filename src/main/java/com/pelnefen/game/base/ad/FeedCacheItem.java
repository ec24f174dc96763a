/*
 * Wraps one feed ad through loading, limited retries and reuse of an ad that has already been
 * shown. load stores the render size and, for SDK-type configs only, asks AdManager for the ad
 * with this item's listener. The listener's callbacks set the loaded and failed flags and schedule
 * retries. Callbacks count only while _loading is set, so late events after a failure or a reuse
 * are ignored.
 */
package com.pelnefen.game.base.ad;

import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.vallavan.lib.leto.api.ad.MainHandler;
import com.pelnefen.game.base.ad.bean.AdConfig;

public class FeedCacheItem extends AdCacheItem {
    private BaseFeedAd _feedAd;
    private Point _renderSize;
    private IAdListener _adListener = new IAdListener() {
        @Override
        public void onPresent(String platform) {

        }

        @Override
        public void onClick(String platform) {

        }

        @Override
        public void onFailed(String platform, String msg) {
            // Drops callbacks that arrive when no load is in progress, such as those for an ad
            // adopted through reuse.
            if (!_loading)
                return;
            if (_feedAd != null) {
                _feedAd.destroy();
                _feedAd = null;
            }
            _failed = true;
            _loaded = false;
            _loading = false;
            Log.d(AdPreloader.TAG, "feed load failed");
            // The count starts at 3, so failures leave 2, 1 and then 0 remaining: there are at
            // most three attempts, each retry coming 1000 ms after a failure.
            _retryCount--;
            if (_retryCount > 0) {
                MainHandler.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        load(_renderSize);
                    }
                }, 1000);
            }
        }


        @Override
        public void onAdLoaded(String platform, int count) {
            if (!_loading)
                return;
            if (_feedAd != null) {
                // The action type is reported before the exclusion check, so rejected ads are
                // counted as loaded too.
                reportLoaded(_feedAd.getActionType());
            }
            // An ad whose action type is excluded is destroyed and counted as a failure, using up
            // a retry just as onFailed does.
            if (_feedAd != null && !isActionTypeExcluded(_feedAd.getActionType())) {
                _failed = false;
                _loaded = true;
                _loading = false;
                Log.d(AdPreloader.TAG, "feed loaded");
            } else {
                if (_feedAd != null) {
                    _feedAd.destroy();
                    _feedAd = null;
                }
                _failed = true;
                _loaded = false;
                _loading = false;
                Log.d(AdPreloader.TAG, "feed action type not accepted, abandon and reload");
                _retryCount--;
                if (_retryCount > 0) {
                    MainHandler.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            load(_renderSize);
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

    public FeedCacheItem(Context ctx, AdConfig adCfg) {
        super(ctx, adCfg);
    }

    /**
     * Detaches a shown ad from its parent view and clears its listener, then adopts it as already
     * loaded at the given size. The retry count is left unchanged, and a null ad leaves the item
     * unchanged.
     */
    public void reuse(BaseFeedAd feedAd, Point size) {
        if (feedAd != null) {
            feedAd.hide();
            feedAd.setAdListener(null);
            View adView = feedAd.getNativeView();
            if (adView != null && adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            _loaded = true;
            _failed = false;
            _loading = false;
            _feedAd = feedAd;
            _renderSize = size;
        }
    }

    public boolean isFailed() {
        return _failed;
    }

    public boolean isLoaded() {
        return _feedAd != null && _loaded;
    }

    public BaseFeedAd getFeedAd() {
        return _feedAd;
    }

    public AdConfig getAdConfig() {
        return _adCfg;
    }

    public boolean sizeMatched(Point size) {
        return _renderSize.x == size.x && _renderSize.y == size.y;
    }

    /**
     * Non-SDK or missing configs only set _failed; the retry path is never reached because it
     * lives in the listener.
     */
    public void load(Point size) {
        Log.d(AdPreloader.TAG, "start to load feed");

        _renderSize = size;

        if (_adCfg != null) {
            if (_adCfg.type == AdConst.AD_USE_SDK) {
                loadSDKFeedAd(_adCfg);
            } else {
                Log.d(AdPreloader.TAG, "no available config, failed to load");
                _failed = true;
            }
        } else {
            Log.d(AdPreloader.TAG, "no config, failed to load");
            _failed = true;
        }
    }

    private void loadSDKFeedAd(AdConfig adCfg) {
        try {
            // _loading is set before the ad is created, so a callback fired during creation or
            // load() is still accepted.
            _loading = true;
            setStartTimeAsNow();
            // The render size is written into the config object passed in; the preloader hands the
            // same config object to every feed item, so it keeps the size of the latest load.
            adCfg.setMgcWidth(_renderSize.x);
            adCfg.setMgcHeight(_renderSize.y);
            _feedAd = AdManager.getInstance().getFeedAd(_ctx, adCfg, null, 1, _adListener);
            if (_feedAd != null) {
                _feedAd.load();
            } else {
                _loading = false;
                _failed = true;
            }
        } catch (Throwable e) {
            _loading = false;
            _failed = true;
        }
    }

    public boolean adConfigMatched(AdConfig adConfig) {
        // Matches on platform and config type only; size is checked separately by sizeMatched.
        return adConfig.getPlatform().equals(_adCfg.getPlatform()) && adConfig.type == _adCfg.type;
    }

    @Override
    public void destroy() {
        if (_feedAd != null) {
            _feedAd.destroy();
            _feedAd = null;
        }
    }
}
