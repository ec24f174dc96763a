/*
 * Supplies one feed ad to an SDK screen. load reuses a cached item from AdPreloader; otherwise it
 * sizes the config to the preloader's default and asks AdManager for a new ad, and either way it
 * reports through LoadListener. getView wraps the ad's native view once that view exists and shows
 * the ad. destroy releases both the wrapper and the ad.
 */
package com.vallavan.lib.leto.api.adext;

import android.content.Context;

import com.pelnefen.game.base.ad.AdManager;
import com.pelnefen.game.base.ad.AdPreloader;
import com.pelnefen.game.base.ad.BaseFeedAd;
import com.pelnefen.game.base.ad.FeedCacheItem;
import com.pelnefen.game.base.ad.IAdListener;
import com.pelnefen.game.base.ad.bean.AdConfig;

/**
 * One feed ad for a screen of the SDK: a ready one from AdPreloader, or one loaded now.
 */
public class FeedAd {
    /**
     * Hears whether the ad is there.
     */
    public interface LoadListener {
        void onLoaded();

        void onFailed();
    }

    private final Context mContext;
    private final int mAdId;
    private final AdConfig mConfig;
    private final LoadListener mListener;
    private BaseFeedAd mFeedAd;
    private FeedAdView mView;

    public FeedAd(Context context, int adId, AdConfig config, LoadListener listener) {
        mContext = context;
        mAdId = adId;
        mConfig = config;
        mListener = listener;
    }

    public int getAdId() {
        return mAdId;
    }

    public void load() {
        FeedCacheItem cached = AdPreloader.getInstance(mContext).findCachedFeed(mConfig);
        if (cached != null) {
            // A cached ad counts as loaded, so the listener hears onLoaded inside this call and no
            // new request is made.
            mFeedAd = cached.getFeedAd();
            mListener.onLoaded();
            return;
        }
        // This changes the caller's AdConfig in place, so it keeps the default feed size
        // afterwards.
        mConfig.setMgcWidth(AdPreloader.getInstance(mContext).getDefaultFeedSizeDp().x);
        mConfig.setMgcHeight(AdPreloader.getInstance(mContext).getDefaultFeedSizeDp().y);
        mFeedAd = AdManager.getInstance().getFeedAd(mContext, mConfig, null, 1, new IAdListener() {
            @Override
            public void onPresent(String platform) {
            }

            @Override
            public void onClick(String platform) {
            }

            @Override
            public void onFailed(String platform, String msg) {
                // Clearing the ad stops getView from building a view for a failed load.
                mFeedAd = null;
                mListener.onFailed();
            }

            @Override
            public void onAdLoaded(String platform, int count) {
                mListener.onLoaded();
            }

            @Override
            public void onDismissed(String platform) {
            }

            @Override
            public void onStimulateSuccess(String platform) {
            }
        });
        // A null ad means the library could not create one, so the listener hears onFailed at once
        // and load is never called.
        if (mFeedAd == null) {
            mListener.onFailed();
        } else {
            mFeedAd.load();
        }
    }

    /**
     * The ad's view, or null until it has loaded.
     */
    public FeedAdView getView() {
        // The wrapper is built once, on the first call after the native view exists, and show is
        // called at that moment. Later calls return the same wrapper; before loading they return
        // null.
        if (mView == null && mFeedAd != null && mFeedAd.getNativeView() != null) {
            mView = new FeedAdView(mContext, mFeedAd.getNativeView());
            mFeedAd.show();
        }
        return mView;
    }

    public void destroy() {
        // The wrapper is detached first, then the ad is destroyed. Both fields are nulled, so a
        // second destroy does nothing.
        if (mView != null) {
            mView.removeFromSuperview();
            mView = null;
        }
        if (mFeedAd != null) {
            mFeedAd.destroy();
            mFeedAd = null;
        }
    }
}
