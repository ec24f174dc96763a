package com.pelnefen.game.base.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.kymjs.rxvolley.RxVolley;
import com.kymjs.rxvolley.client.HttpParams;
import com.pelnefen.game.base.ad.bean.AdConfig;
import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.base.http.SdkApi;
import com.pelnefen.game.base.util.BaseAppUtil;
import com.vallavan.lib.leto.trace.LetoTrace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The ad sources the server configures, the platforms that show them, and the turn of the banner
 * sources.
 */
public class AdManager {
    private static final String TAG = "AdManager";
    private static AdManager sInstance;

    private final List<AdConfig> mConfigs = new ArrayList<>();
    private final Map<String, IAdPlatform> mPlatforms = new HashMap<>();
    private int mBannerIndex;
    private boolean mBannerAdLoad;

    public static synchronized AdManager getInstance() {
        if (sInstance == null) {
            sInstance = new AdManager();
        }
        return sInstance;
    }

    /**
     * Reads the ad sources of this host app from the server; done runs when they are in (or the
     * read failed).
     */
    public void init(Context context, final Runnable done) {
        HttpParams params = new HttpParams();
        params.put("app_id", BaseAppUtil.getChannelID(context));
        RxVolley.get(SdkApi.getAdConfig(), params, new HttpCallbackDecode<List<AdConfig>>(context, null) {
            @Override
            public void onDataSuccess(List<AdConfig> data) {
                setAdConfigs(data);
                if (done != null) {
                    done.run();
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                if (done != null) {
                    done.run();
                }
            }
        });
    }

    public synchronized void setAdConfigs(List<AdConfig> configs) {
        mConfigs.clear();
        if (configs != null) {
            mConfigs.addAll(configs);
        }
        mBannerIndex = 0;
    }

    /**
     * The first enabled SDK source of the platform that has a slot for the ad type (AdConst.AD_TYPE_*).
     */
    public synchronized AdConfig findPreloadableAdConfig(String platform, int adType) {
        for (AdConfig config : mConfigs) {
            if (config.enabled && config.type == AdConst.AD_USE_SDK && platform.equalsIgnoreCase(config.getPlatform())
                    && config.getPosId(adType) != null) {
                return config;
            }
        }
        return null;
    }

    private synchronized List<AdConfig> bannerConfigs() {
        List<AdConfig> banners = new ArrayList<>();
        for (AdConfig config : mConfigs) {
            if (config.enabled && !TextUtils.isEmpty(config.getBanner_pos_id())) {
                banners.add(config);
            }
        }
        return banners;
    }

    /**
     * The banner source whose turn it is, or null when there is none.
     */
    public AdConfig getActiveBannerAdConfig(int width, int height) {
        List<AdConfig> banners = bannerConfigs();
        return mBannerIndex < banners.size() ? banners.get(mBannerIndex) : null;
    }

    /**
     * Gives the turn to the next banner source.
     *
     * @return true when every source has had its turn, and the turn goes back to the first
     */
    public boolean nextBannerAdConfig() {
        mBannerIndex++;
        if (mBannerIndex >= bannerConfigs().size()) {
            mBannerIndex = 0;
            return true;
        }
        return false;
    }

    public void resetBanner() {
        mBannerIndex = 0;
    }

    /**
     * Whether the banner of the current source is loaded.
     */
    public void setBannerAdLoad(boolean loaded) {
        mBannerAdLoad = loaded;
    }

    public boolean isBannerAdLoad() {
        return mBannerAdLoad;
    }

    /**
     * Starts the platform's SDK for a source.
     *
     * @return false when the host app has no such platform or its SDK refuses the source
     */
    public boolean initAdManager(String platform, Activity activity, AdConfig config) {
        IAdPlatform adPlatform = platform(platform);
        return adPlatform != null && adPlatform.init(activity, config);
    }

    private synchronized IAdPlatform platform(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        String key = name.toLowerCase();
        if (!mPlatforms.containsKey(key)) {
            IAdPlatform platform = null;
            try {
                platform = (IAdPlatform) Class.forName("com.pelnefen.game.ad." + key + ".AdPlatform").newInstance();
            } catch (Throwable e) {
                LetoTrace.w(TAG, "no ad platform " + name);
            }
            mPlatforms.put(key, platform);
        }
        return mPlatforms.get(key);
    }

    private IAdPlatform initedPlatform(Context context, AdConfig config) {
        IAdPlatform adPlatform = config == null ? null : platform(config.getPlatform());
        return adPlatform != null && adPlatform.init(context, config) ? adPlatform : null;
    }

    public BaseAd getBannerAd(Activity activity, AdConfig config, ViewGroup container, int orientation, IAdListener listener) {
        IAdPlatform adPlatform = initedPlatform(activity, config);
        return adPlatform == null ? null : adPlatform.createBannerAd(activity, config, container, orientation, listener);
    }

    public BaseAd getInterstitialAD(Context context, AdConfig config, ViewGroup container, int orientation, IAdListener listener) {
        IAdPlatform adPlatform = initedPlatform(context, config);
        return adPlatform == null ? null : adPlatform.createInterstitialAd(context, config, container, orientation, listener);
    }

    public BaseFeedAd getFeedAd(Context context, AdConfig config, ViewGroup container, int orientation, IAdListener listener) {
        IAdPlatform adPlatform = initedPlatform(context, config);
        return adPlatform == null ? null : adPlatform.createFeedAd(context, config, container, orientation, listener);
    }

    public BaseVideoAd getVideoAd(Context context, AdConfig config, ViewGroup container, int orientation, IVideoAdListener listener) {
        IAdPlatform adPlatform = initedPlatform(context, config);
        return adPlatform == null ? null : adPlatform.createVideoAd(context, config, container, orientation, listener);
    }
}
