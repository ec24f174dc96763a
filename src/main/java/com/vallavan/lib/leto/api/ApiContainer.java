package com.vallavan.lib.leto.api;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.ViewGroup;

import com.pelnefen.game.base.ad.AdConst;
import com.pelnefen.game.base.ad.AdManager;
import com.pelnefen.game.base.ad.AdPreloader;
import com.pelnefen.game.base.ad.BaseAd;
import com.pelnefen.game.base.ad.BaseVideoAd;
import com.pelnefen.game.base.ad.IAdListener;
import com.pelnefen.game.base.ad.IVideoAdListener;
import com.pelnefen.game.base.ad.InterstitialCacheItem;
import com.pelnefen.game.base.ad.RewardedVideoCacheItem;
import com.pelnefen.game.base.ad.bean.AdConfig;
import com.pelnefen.game.base.login.LoginManager;
import com.pelnefen.game.base.util.BaseAppUtil;
import com.vallavan.lib.leto.api.adext.FeedAd;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.interfaces.ILetoContainer;

import java.util.HashMap;
import java.util.Map;

/**
 * Ads for the SDK's own screens, outside a game's bridge calls: a rewarded video, an interstitial
 * and feed ads, from the ads AdPreloader keeps ready or loaded on demand through AdManager. Plays
 * the container for the screens that need one, passing game-bound calls on to the real container
 * when it is one.
 */
public class ApiContainer implements ILetoContainer {
    /** The ad platform the preloaded ads come from. */
    public static final String PLATFORM = AdConst.AD_PLATFORM_STR_TOUTIAO;

    public enum ApiName {
        SHOW_VIDEO,
        PRESENT_INTERSTITIAL_AD,
        LOAD_FEED_AD,
        DESTROY_FEED_AD
    }

    /**
     * Hears the outcome of an ad call. A video's failure says whether the user cancelled it.
     */
    public interface IApiResultListener {
        void onApiSuccess(ApiName apiName, Object data);

        void onApiFailed(ApiName apiName, boolean isCanceled);
    }

    private final Context mContext;
    private final AppConfig mAppConfig;
    private final ViewGroup mAdContainer;
    private final Map<Integer, FeedAd> mFeedAds = new HashMap<>();
    private int mNextFeedId = 1;

    public ApiContainer(Context context, AppConfig appConfig, ViewGroup adContainer) {
        mContext = context;
        mAppConfig = appConfig;
        mAdContainer = adContainer;
    }

    public ApiContainer(Context context) {
        this(context, new AppConfig(BaseAppUtil.getChannelID(context), LoginManager.getUserId(context)),
                context instanceof Activity ? (ViewGroup) ((Activity) context).getWindow().getDecorView() : null);
    }

    public void showVideo(final IApiResultListener listener) {
        AdConfig config = AdManager.getInstance().findPreloadableAdConfig(PLATFORM, AdConst.AD_TYPE_VIDEO);
        if (config == null) {
            listener.onApiFailed(ApiName.SHOW_VIDEO, false);
            return;
        }
        final boolean[] ended = {false};
        final BaseVideoAd[] ad = new BaseVideoAd[1];
        IVideoAdListener videoListener = new IVideoAdListener() {
            @Override
            public void onAdLoaded(String platform, int actionType) {
                ad[0].show();
            }

            @Override
            public void onVideoStart(String platform) {
            }

            @Override
            public void onVideoPause(String platform) {
            }

            @Override
            public void onVideoComplete(String platform) {
                ended[0] = true;
            }

            @Override
            public void onStimulateSuccess(String platform) {
                ended[0] = true;
            }

            @Override
            public void onClick(String platform) {
            }

            @Override
            public void onFailed(String platform, String msg) {
                listener.onApiFailed(ApiName.SHOW_VIDEO, false);
            }

            @Override
            public void onPresent(String platform) {
            }

            @Override
            public void onDismissed(String platform) {
                if (ended[0]) {
                    listener.onApiSuccess(ApiName.SHOW_VIDEO, null);
                } else {
                    listener.onApiFailed(ApiName.SHOW_VIDEO, true);
                }
            }
        };
        RewardedVideoCacheItem cached = AdPreloader.getInstance(mContext).findCachedVideo(config, mAppConfig);
        if (cached != null) {
            ad[0] = cached.getVideoAd();
            ad[0].setAdListener(videoListener);
            ad[0].show();
            return;
        }
        ad[0] = AdManager.getInstance().getVideoAd(mContext, config, mAdContainer, orientation(), videoListener);
        if (ad[0] == null) {
            listener.onApiFailed(ApiName.SHOW_VIDEO, false);
        } else {
            ad[0].load();
        }
    }

    /**
     * @param loadIfNotReady whether to load an interstitial when none is ready, rather than fail
     */
    public void presentInterstitialAd(final IApiResultListener listener, boolean loadIfNotReady) {
        AdConfig config = AdManager.getInstance().findPreloadableAdConfig(PLATFORM, AdConst.AD_TYPE_INTERSTITIAL);
        InterstitialCacheItem cached = config == null ? null : AdPreloader.getInstance(mContext).findCachedInterstitial(config);
        final BaseAd[] ad = new BaseAd[1];
        IAdListener adListener = new IAdListener() {
            @Override
            public void onPresent(String platform) {
            }

            @Override
            public void onClick(String platform) {
            }

            @Override
            public void onFailed(String platform, String msg) {
                listener.onApiFailed(ApiName.PRESENT_INTERSTITIAL_AD, false);
            }

            @Override
            public void onAdLoaded(String platform, int count) {
                ad[0].show();
            }

            @Override
            public void onDismissed(String platform) {
                listener.onApiSuccess(ApiName.PRESENT_INTERSTITIAL_AD, null);
            }

            @Override
            public void onStimulateSuccess(String platform) {
            }
        };
        if (cached != null) {
            ad[0] = cached.getInterstitialAd();
            ad[0].setAdListener(adListener);
            ad[0].show();
            return;
        }
        ad[0] = config == null || !loadIfNotReady ? null
                : AdManager.getInstance().getInterstitialAD(mContext, config, mAdContainer, orientation(), adListener);
        if (ad[0] == null) {
            listener.onApiFailed(ApiName.PRESENT_INTERSTITIAL_AD, false);
        } else {
            ad[0].load();
        }
    }

    /**
     * Loads a feed ad; on success the listener gets its id, which getFeedAd takes.
     *
     * @param adId the id to give it, or -1 for a new one
     */
    public void loadFeedAd(final IApiResultListener listener, int adId) {
        final int id = adId < 0 ? mNextFeedId++ : adId;
        AdConfig config = AdManager.getInstance().findPreloadableAdConfig(PLATFORM, AdConst.AD_TYPE_FEED);
        if (config == null) {
            listener.onApiFailed(ApiName.LOAD_FEED_AD, false);
            return;
        }
        FeedAd feedAd = new FeedAd(mContext, id, config, new FeedAd.LoadListener() {
            @Override
            public void onLoaded() {
                listener.onApiSuccess(ApiName.LOAD_FEED_AD, id);
            }

            @Override
            public void onFailed() {
                mFeedAds.remove(id);
                listener.onApiFailed(ApiName.LOAD_FEED_AD, false);
            }
        });
        mFeedAds.put(id, feedAd);
        feedAd.load();
    }

    public FeedAd getFeedAd(int adId) {
        return mFeedAds.get(adId);
    }

    public void destroyFeedAd(IApiResultListener listener, int adId) {
        FeedAd feedAd = mFeedAds.remove(adId);
        if (feedAd != null) {
            feedAd.destroy();
        }
        listener.onApiSuccess(ApiName.DESTROY_FEED_AD, adId);
    }

    public void destroy() {
        for (FeedAd feedAd : mFeedAds.values()) {
            feedAd.destroy();
        }
        mFeedAds.clear();
    }

    private int orientation() {
        return "landscape".equalsIgnoreCase(mAppConfig.getRequestedOrientation()) ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
    }

    private ILetoContainer realContainer() {
        return mContext instanceof ILetoContainer ? (ILetoContainer) mContext : null;
    }

    @Override
    public Context getLetoContext() {
        return mContext;
    }

    @Override
    public AppConfig getAppConfig() {
        return mAppConfig;
    }

    @Override
    public String getRunningGameId() {
        return mAppConfig.getAppId();
    }

    @Override
    public ViewGroup getAdContainer() {
        return mAdContainer;
    }

    @Override
    public void notifyServiceSubscribeHandler(String event, String params, int webviewId) {
        if (realContainer() != null) {
            realContainer().notifyServiceSubscribeHandler(event, params, webviewId);
        }
    }

    @Override
    public void onPermissionRequested(String[] permissions, PendingApiInvocation invocation) {
        if (realContainer() != null) {
            realContainer().onPermissionRequested(permissions, invocation);
        }
    }

    @Override
    public void killContainer() {
        if (realContainer() != null) {
            realContainer().killContainer();
        }
    }

    @Override
    public void handleCommand(int command) {
        if (realContainer() != null) {
            realContainer().handleCommand(command);
        }
    }

    @Override
    public void pauseContainer() {
        if (realContainer() != null) {
            realContainer().pauseContainer();
        }
    }

    @Override
    public void resumeContainer() {
        if (realContainer() != null) {
            realContainer().resumeContainer();
        }
    }
}
