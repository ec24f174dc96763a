/*
 * Runs one banner ad slot for a hosted game. create stores the slot's id, interval and style box,
 * then loadBannerAd takes the active banner config from AdManager and either builds a platform SDK
 * banner or requests an ad from the ad API. Each failure steps to the next config, and the chain
 * ends in loadDefaultBannerAd, which only sends an onAppBannerAdError event. Four flags (mLoaded,
 * mLoading, mShowRequested, mShown) link loading and showing: showIfNeeded displays the ad only
 * once a show request and a finished load meet. The shared mAdListener fires report URLs once per
 * display for SDK-sourced ads and relays load and error events through _module.
 */
package com.vallavan.lib.leto.api.ad;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.vallavan.lib.leto.api.ad.mgc.MgcBannerAd;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.interfaces.ILetoContainer;
import com.vallavan.lib.leto.main.LetoActivity;
import com.vallavan.lib.leto.main.LetoWebContainerActivity;
import com.vallavan.lib.leto.trace.LetoTrace;
import com.vallavan.lib.leto.utils.DeviceInfo;
import com.pelnefen.game.base.ad.AdConst;
import com.pelnefen.game.base.ad.AdManager;
import com.pelnefen.game.base.ad.BaseAd;
import com.pelnefen.game.base.ad.IAdListener;
import com.pelnefen.game.base.ad.bean.AdConfig;
import com.pelnefen.game.base.ad.bean.MgcAdDotRequestBean;
import com.pelnefen.game.base.ad.bean.mgc.MgcAdBean;
import com.pelnefen.game.base.ad.net.ApiAdClient;
import com.pelnefen.game.base.ad.net.IAdCallback;
import com.pelnefen.game.base.bean.ThirdUser;
import com.pelnefen.game.base.http.SdkApi;
import com.pelnefen.game.base.login.LoginManager;
import com.pelnefen.game.base.statistic.AdInfo;
import com.pelnefen.game.base.statistic.GameStatisticManager;
import com.pelnefen.game.base.statistic.StatisticEvent;
import com.pelnefen.game.base.util.Base64;
import com.pelnefen.game.base.util.BaseAppUtil;
import com.pelnefen.game.base.util.GameUtil;
import com.pelnefen.game.base.util.MacUtil;
import com.pelnefen.game.base.util.NetUtil;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONObject;

public class BannerAd {
    private final static String TAG = BannerAd.class.getSimpleName();
    /**
     * Supplies the context and the UI thread, and carries the onAppBannerAdLoad and
     * onAppBannerAdError events.
     */
    private AdModule _module;
    /**
     * Put into every event payload as "adId" and handed to the provider, so the caller can tell
     * which slot an event belongs to.
     */
    private int _adId;
    /**
     * Copied into each config through setMgcAdInterval; it is 0 when create gets no "adIntervals".
     */
    private int _adIntervals;

    /**
     * The style box from create, each 0 by default; width and height also choose the config in
     * getActiveBannerAdConfig.
     */
    private int _left;
    private int _top;
    private int _width;
    private int _height;

    /**
     * Cast to Activity when SDK banners are built, both in loadSDKBannerAd and in the fallback
     * path.
     */
    private Context mContext;
    AppConfig mAppConfig;
    BaseAd mBannerAd;
    IAdListener mAdListener;
    /**
     * Overwritten in the constructor from the app config before any banner is built.
     */
    int mOrientationInt = Configuration.ORIENTATION_PORTRAIT;

    AdViewProvider mProvider;
    /**
     * Stays null when the context is neither activity type; visibility changes are then skipped,
     * but the null container is still passed to banner builders.
     */
    ViewGroup mAdContainer;
    /**
     * mLoading blocks doLoad from starting a second load; mLoaded, mShowRequested and mShown gate
     * showIfNeeded.
     */
    private boolean mLoaded;
    private boolean mLoading;
    private boolean mShowRequested = false;
    private boolean mShown = false;

    /**
     * Once-per-display guards for SDK exposure and click reports; onDismissed clears both.
     */
    boolean mSdkAdExposeDot = false;
    boolean mSdkAdClickDot = false;
    /**
     * Data of the current ad and its report URLs; null until the first load and replaced wholesale
     * by an API result.
     */
    MgcAdBean mMgcAdBean;

    public BannerAd(AdModule module, AppConfig appConfig) {
        _module = module;
        mContext = module.getContext();
        mAppConfig = appConfig;
        mProvider = new AdViewProvider(module);
        // A LetoActivity is reached through the ILetoContainer interface, while the web container
        // activity goes through its inner container.
        if (mContext instanceof LetoActivity) {
            mAdContainer = ((ILetoContainer) mContext).getAdContainer();
        } else if (mContext instanceof LetoWebContainerActivity) {
            mAdContainer = ((LetoWebContainerActivity) mContext).getLetoContainer().getAdContainer();
        }
        // Any value other than "portrait" (case ignored) selects landscape.
        if (mAppConfig.getRequestedOrientation().equalsIgnoreCase("portrait")) {
            mOrientationInt = Configuration.ORIENTATION_PORTRAIT;
        } else {
            mOrientationInt = Configuration.ORIENTATION_LANDSCAPE;
        }

        // One listener serves every banner this slot builds: SDK banners, MgcBannerAd and the
        // fallback banner.
        mAdListener = new IAdListener() {
            @Override
            public void onPresent(String platform) {
                LetoTrace.d("", "onPresent");
                // Reports fire only for SDK-sourced ads; API ads skip both report blocks here.
                if (mMgcAdBean != null && mMgcAdBean.finalAdFrom == AdConst.AD_FROM_SDK) {
                    if (mSdkAdExposeDot) {
                        return;
                    }
                    if (mMgcAdBean != null && mMgcAdBean.exposeReportUrls != null && mMgcAdBean.exposeReportUrls.size() > 0) {
                        // Only the URL list stored under the key "0" is fired; the other entries
                        // of the map are not used here.
                        List<String> stringList = mMgcAdBean.exposeReportUrls.get("0");
                        if (stringList != null && stringList.size() > 0) {
                            for (int i = 0; i < stringList.size(); i++) {
                                AdDotManager.showDot(stringList.get(i), null);
                            }
                        }
                    }
                    if (mMgcAdBean != null && !TextUtils.isEmpty(mMgcAdBean.mgcExposeReportUrl)) {
                        AdDotManager.showDot(mMgcAdBean.mgcExposeReportUrl, null);
                    }
                    // Set after firing, so later onPresent calls do nothing until onDismissed
                    // clears the flag.
                    mSdkAdExposeDot = true;
                }
            }

            @Override
            public void onClick(String platform) {
                LetoTrace.d("", "onClick");
                if (mMgcAdBean != null && mMgcAdBean.finalAdFrom == AdConst.AD_FROM_SDK) {
                    if (mSdkAdClickDot) {
                        return;
                    }
                    // clickReportUrls is a plain list, and every entry is fired, unlike the keyed
                    // exposure map.
                    if (mMgcAdBean != null && mMgcAdBean.clickReportUrls != null && mMgcAdBean.clickReportUrls.size() > 0) {
                        for (int i = 0; i < mMgcAdBean.clickReportUrls.size(); i++) {
                            AdDotManager.showDot(mMgcAdBean.clickReportUrls.get(i), null);
                        }
                    }
                    if (mMgcAdBean != null && !TextUtils.isEmpty(mMgcAdBean.mgcClickReportUrl)) {
                        AdDotManager.showDot(mMgcAdBean.mgcClickReportUrl, null);
                    }
                    mSdkAdClickDot = true;
                }
            }

            @Override
            public void onDismissed(String platform) {
                LetoTrace.d("", "onDismissed");
                // Clearing both guards lets the next display report its exposure and click again.
                mSdkAdExposeDot = false;
                mSdkAdClickDot = false;
                if (mProvider != null) {
                    mProvider.reset();
                }
            }

            @Override
            public void onFailed(String message, String detail) {
                // Drops the banner and all load and show state before advancing, so a later show
                // can begin a fresh load.
                mBannerAd = null;
                mLoaded = false;
                mLoading = false;
                mShown = false;

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("adId", _adId);
                    jsonObject.put("errCode", "-1");
                    jsonObject.put("errMsg", detail);
                } catch (Exception e) {
                }
                _module.notifyServiceSubscribeHandlerInUi("onAppBannerAdError", jsonObject);
                // Marked as not loaded before asking for the next config. If nextBannerAdConfig
                // returns false, the slot loads again with mLoading set so doLoad cannot start in
                // parallel; if it returns true, the chain ends in loadDefaultBannerAd.
                AdManager.getInstance().setBannerAdLoad(false);
                if (!AdManager.getInstance().nextBannerAdConfig()) {
                    mLoading = true;
                    BannerAd.this.loadBannerAd();
                } else {
                    BannerAd.this.loadDefaultBannerAd();
                }
            }

            @Override
            public void onAdLoaded(String platform, int adCount) {
                // The ad appears right away only when show was already called; otherwise it waits
                // for show.
                mLoaded = true;
                mLoading = false;
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("adId", _adId);
                } catch (Exception e) {
                }
                _module.notifyServiceSubscribeHandlerInUi("onAppBannerAdLoad", jsonObject);
                showIfNeeded();
            }

            @Override
            public void onStimulateSuccess(String platform) {
            }
        };
    }

    /**
     * Runs on the UI thread and shows the ad only when a show was requested, the load finished and
     * the ad is not already shown. For example, if show comes before the load ends, nothing
     * happens then, and onAdLoaded later shows the ad.
     */
    private void showIfNeeded() {
        _module.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mShowRequested && mLoaded && !mShown) {
                    if (mAppConfig.isAdEnabled()) {
                        if (mAdContainer != null) {
                            mAdContainer.setVisibility(View.VISIBLE);
                        }

                        // mShown becomes true even when the banner is null or failed, so no
                        // further attempt is made until hide or a reset.
                        if (mBannerAd != null && !mBannerAd.isFailed()) {
                            mBannerAd.show();
                        }
                        mShown = true;
                        AdManager.getInstance().setBannerAdLoad(true);
                    } else {
                        mShowRequested = false;
                        mLoaded = false;
                        mLoading = false;
                        mShown = false;
                    }
                }
            }
        });
    }

    /**
     * Missing keys default to 0. Without a "style" object the box keeps its earlier values, which
     * are all 0 on first use.
     */
    public void create(JSONObject jsonParams) {
        _adId = jsonParams.optInt("adId", 0);
        _adIntervals = jsonParams.optInt("adIntervals", 0);

        JSONObject jsonObjectStyle = jsonParams.optJSONObject("style");
        if (jsonObjectStyle != null) {
            _left = jsonObjectStyle.optInt("left", 0);
            _top = jsonObjectStyle.optInt("top", 0);
            _width = jsonObjectStyle.optInt("width", 0);
            _height = jsonObjectStyle.optInt("height", 0);
        }

        if (mProvider != null) {
            mProvider.setAdId(_adId);
        }
        doLoad();
    }

    private void doLoad() {
        // A load already running or finished is not restarted; resetBanner is called only here, on
        // a fresh start, and not on each retry of the chain.
        if (mLoaded || mLoading)
            return;
        AdManager.getInstance().resetBanner();
        mLoading = true;
        loadBannerAd();
    }

    public void loadBannerAd() {
        // The slot's interval and box are written into the chosen config before it is used.
        AdConfig adConfig = AdManager.getInstance().getActiveBannerAdConfig(_width, _height);
        if (adConfig != null) {
            adConfig.setMgcAdInterval(_adIntervals);
            adConfig.setMgcLeft(_left);
            adConfig.setMgcTop(_top);
            adConfig.setMgcWidth(_width);
            adConfig.setMgcHeight(_height);
            if (adConfig.type == AdConst.AD_USE_SDK) { // sdk广告
                // A false result means no SDK banner was built or an exception occurred. The API
                // path reports its outcome later through its own callback instead.
                if (!loadSDKBannerAd(adConfig)) {
                    loadNextBannerAd();
                }
            } else if (adConfig.type == AdConst.AD_USE_API) { // api广告
                loadApiBannerAd(adConfig);
            } else { //未知
                LetoTrace.w(TAG, "unknow ad config");
                loadNextBannerAd();
            }
        } else { // 不配广告或读取不到广告配置，没有合适的广告
            loadDefaultBannerAd();
        }
    }

    public void show() {
        // Only the first show while ads are enabled acts; repeat calls are ignored until hide or a
        // reset clears mShowRequested.
        if (mAppConfig.isAdEnabled() && !mShowRequested) {
            mShowRequested = true;
            if (!mLoaded && !mLoading) {
                doLoad();
            }
            showIfNeeded();
        }
    }

    /**
     * Keeps the banner and mLoaded, so the next show can display it again through showIfNeeded
     * without reloading.
     */
    public void hide() {
        if (mBannerAd != null) {
            mBannerAd.hide();
        }
        mShowRequested = false;
        mShown = false;
    }

    /**
     * After this, mProvider is null, so getProvider returns null and installApkFile does nothing.
     */
    public void destroy() {
        if (mAdContainer != null) {
            mAdContainer.setVisibility(View.GONE);
        }
        mShowRequested = false;
        mLoaded = false;
        mLoading = false;
        mShown = false;

        if (mProvider != null) {
            mProvider.reset();
            mProvider.destroy();
            mProvider = null;
        }
        if (mBannerAd != null) {
            mBannerAd.destroy();
            mBannerAd = null;
        }
        mMgcAdBean = null;
    }

    /**
     * Destroys any previous banner, builds a new one, logs a request statistic and fills
     * mMgcAdBean as SDK-sourced before calling load, so onPresent and onClick already have the
     * report URLs. Returns true only when load was called; any exception is swallowed and gives
     * false.
     */
    private boolean loadSDKBannerAd(AdConfig adConfig) {
        if (adConfig != null) {
            try {
                if (mBannerAd != null) {
                    mBannerAd.destroy();
                    mBannerAd = null;
                }
                mBannerAd = AdManager.getInstance().getBannerAd((Activity) mContext, adConfig,
                        mAdContainer, mOrientationInt, mAdListener);

                if (mBannerAd != null) {
                    AdInfo adInfo = new AdInfo();
                    adInfo.setAd_type(0);
                    adInfo.setApp_id(mAppConfig.getAppId());
                    adInfo.setChannel_id(BaseAppUtil.getChannelID(mContext));
                    adInfo.setMobile(LoginManager.getMobile(mContext));
                    adInfo.setOrigin(adConfig.id);
                    adInfo.setAction_type(mBannerAd.getActionType());

                    GameStatisticManager.statisticGameLog(mContext, mAppConfig.getAppId(), StatisticEvent.LETO_INGAMEAD_REQUEST.ordinal(),
                            mAppConfig.getScene(), mAppConfig.getClientKey(), 0L, 0, "",
                            mAppConfig.getPackageType(), mAppConfig.getMgcGameVersion(), new Gson().toJson(adInfo),
                            mAppConfig.getCompact(), 0, null);
                    // An existing bean is reused, so fields not set here, such as exposeReportUrls
                    // and clickReportUrls, keep the values of an earlier ad.
                    if (mMgcAdBean == null) {
                        mMgcAdBean = new MgcAdBean();
                    }
                    mMgcAdBean.finalAdFrom = AdConst.AD_FROM_SDK;
                    mMgcAdBean.appId = adConfig.app_id;
                    mMgcAdBean.posId = adConfig.banner_pos_id;
                    mMgcAdBean.platform = adConfig.platform;
                    // Must follow the appId and posId assignments, because setMgcReportUrl reads
                    // them from mMgcAdBean.
                    setMgcReportUrl(adConfig.id);
                    if (mBannerAd != null) {
                        mBannerAd.load();
                    } else {
                        return false;
                    }
                    return true;
                }
            } catch (Exception e) {

            }
        }
        return false;
    }

    /**
     * Gives the turn to the next banner config, or ends with the default when all had theirs.
     */
    private void loadNextBannerAd() {
        AdManager.getInstance().setBannerAdLoad(false);
        if (!AdManager.getInstance().nextBannerAdConfig()) {
            loadBannerAd();
        } else {
            loadDefaultBannerAd();
        }
    }

    /**
     * Loads no ad. It clears every flag, including the show request, resets AdManager's banner
     * state and sends onAppBannerAdError with a fixed message; a later show starts the chain
     * again.
     */
    private void loadDefaultBannerAd() {
        mLoaded = false;
        mLoading = false;
        mShowRequested = false;
        mShown = false;
        AdManager.getInstance().resetBanner();
        JSONObject jsonResult = new JSONObject();
        try {
            jsonResult.put("adId", _adId);
            jsonResult.put("errCode", "-1");
            jsonResult.put("errMsg", "failed to load default banner ad");
            _module.notifyServiceSubscribeHandlerInUi("onAppBannerAdError", jsonResult);

        } catch (Exception ex) {
        }
    }

    /**
     * Logs a request statistic, then asks the ad API for a banner. The callback either builds the
     * banner or moves on to the next config.
     */
    private void loadApiBannerAd(final AdConfig adConfig) {
        if (adConfig == null) {
            loadDefaultBannerAd();
            return;
        }
        adConfig.setAdType(0);
        AdInfo adInfo = new AdInfo();
        adInfo.setAd_type(0);
        adInfo.setApp_id(mAppConfig.getAppId());
        adInfo.setChannel_id(BaseAppUtil.getChannelID(mContext));
        adInfo.setMobile(LoginManager.getMobile(mContext));
        adInfo.setOrigin(adConfig.id);

        GameStatisticManager.statisticGameLog(mContext, mAppConfig.getAppId(), StatisticEvent.LETO_INGAMEAD_REQUEST.ordinal(),
                mAppConfig.getScene(), mAppConfig.getClientKey(), 0L, 0, "",
                mAppConfig.getPackageType(), mAppConfig.getMgcGameVersion(), new Gson().toJson(adInfo),
                mAppConfig.getCompact(), 0, null);

        ApiAdClient.getBannerAd(mContext, adConfig, new IAdCallback() {
            @Override
            public void onSuccess(List<MgcAdBean> mgcAdBeans) {
                // Only the first bean of a non-empty answer is used.
                if (mgcAdBeans != null && mgcAdBeans.size() > 0) {
                    mMgcAdBean = mgcAdBeans.get(0);
                    // A null first bean is handled like a failure and advances the config chain.
                    if (mMgcAdBean == null) {
                        AdManager.getInstance().setBannerAdLoad(false);
                        if (!AdManager.getInstance().nextBannerAdConfig()) {
                            BannerAd.this.loadBannerAd();
                        } else {
                            loadDefaultBannerAd();
                        }
                        return;
                    }
                    // The size is fixed at 320 by 50, whatever the slot's style box says.
                    mMgcAdBean.width = 320;
                    mMgcAdBean.height = 50;
                    // Banner objects are built on the UI thread.
                    _module.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // When the config's platform matches this name (case ignored) and the
                            // answer carries a fallbackAd, an SDK config is built from the
                            // fallback's platform, app id and position id. That platform's SDK is
                            // set up, and an SDK banner is loaded in place of the API ad.
                            if ("yike".equalsIgnoreCase(adConfig.getPlatform()) && mMgcAdBean.fallbackAd != null) {
                                AdConfig fallbackAdConfig = new AdConfig();
                                fallbackAdConfig.setType(AdConst.AD_USE_SDK);
                                String fallbackPlatform = mMgcAdBean.fallbackAd.platform;
                                String fallbackAppId = mMgcAdBean.fallbackAd.appId;
                                String fallbackBannerId = mMgcAdBean.fallbackAd.posId;
                                fallbackAdConfig.setPlatform(fallbackPlatform);
                                fallbackAdConfig.setApp_id(fallbackAppId);
                                fallbackAdConfig.setBanner_pos_id(fallbackBannerId);
                                // The bean keeps the original config's position id rather than the
                                // fallback's, and the report URLs are built from it.
                                mMgcAdBean.posId = adConfig.getBanner_pos_id();
                                // An empty fallback platform, or a failed setup, advances the
                                // config chain instead.
                                if (!TextUtils.isEmpty(fallbackPlatform)) {
                                    boolean initSuccess = AdManager.getInstance().initAdManager(fallbackPlatform, (Activity) mContext, fallbackAdConfig);
                                    if (initSuccess) {
                                        if (mBannerAd != null) {
                                            mBannerAd.destroy();
                                            mBannerAd = null;
                                        }
                                        mBannerAd = AdManager.getInstance().getBannerAd((Activity) mContext, fallbackAdConfig,
                                                mAdContainer, mOrientationInt, mAdListener);
                                        if (mBannerAd == null) {
                                            loadNextBannerAd();
                                            return;
                                        }
                                        // Shares this slot's provider with the new SDK banner.
                                        mBannerAd.mAdViewProvder = mProvider;
                                        mMgcAdBean.finalAdFrom = AdConst.AD_FROM_SDK;
                                        // The platform is set to this fixed name and not to
                                        // fallbackPlatform.
                                        mMgcAdBean.platform = "toutiao";
                                        // Report URLs here use origin 3 rather than the config id.
                                        mMgcAdBean.appId = fallbackAppId;
                                        setMgcReportUrl(3);
                                        mBannerAd.load();
                                    } else {
                                        AdManager.getInstance().setBannerAdLoad(false);
                                        if (!AdManager.getInstance().nextBannerAdConfig()) {
                                            BannerAd.this.loadBannerAd();
                                        } else {
                                            loadDefaultBannerAd();
                                        }
                                    }
                                } else {
                                    AdManager.getInstance().setBannerAdLoad(false);
                                    if (!AdManager.getInstance().nextBannerAdConfig()) {
                                        BannerAd.this.loadBannerAd();
                                    } else {
                                        loadDefaultBannerAd();
                                    }
                                }
                            } else {
                                // In the plain API path, MgcBannerAd renders the bean, and the
                                // slot is marked loaded right here instead of waiting for an
                                // onAdLoaded callback.
                                if (mBannerAd != null) {
                                    mBannerAd.destroy();
                                    mBannerAd = null;
                                }

                                mBannerAd = new MgcBannerAd(mContext, mAdContainer,
                                        adConfig,
                                        mOrientationInt,
                                        mAdListener,
                                        mMgcAdBean);
                                ((MgcBannerAd) mBannerAd).setProvider(mProvider);
                                mLoaded = true;
                                mLoading = false;
                                mMgcAdBean.finalAdFrom = AdConst.AD_FROM_API;
                                mMgcAdBean.platform = adConfig.platform;
                                mMgcAdBean.appId = adConfig.getApp_id();
                                mMgcAdBean.posId = adConfig.getBanner_pos_id();
                                setMgcReportUrl(adConfig.id);
                            }
                            // In the fallback path the SDK load is still pending, so mLoaded is
                            // usually false here and onAdLoaded calls showIfNeeded later.
                            showIfNeeded();
                            // Stores the bean as JSON under "AD_BANNER", after the source and
                            // report URL fields have been set.
                            GameUtil.saveJson(mContext, new Gson().toJson(mMgcAdBean), "AD_BANNER");
                        }
                    });
                } else {
                    // An empty answer counts as a failure, as a null first bean does.
                    loadNextBannerAd();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                try {
                    mLoaded = false;
                    mLoading = false;
                    AdManager.getInstance().setBannerAdLoad(false);
                    if (!AdManager.getInstance().nextBannerAdConfig()) {
                        mLoading = true;
                        BannerAd.this.loadBannerAd();
                    } else {
                        loadDefaultBannerAd();
                    }
                } catch (Exception e) {
                }
            }
        });
    }


    /**
     * Builds one request bean from mMgcAdBean's ids plus app, channel, user and device data. It is
     * serialized to JSON, Base64-encoded and URL-encoded as UTF-8, then appended as the "mgc"
     * query to the show and click endpoints. Needs a non-null mMgcAdBean; any exception leaves the
     * earlier URLs in place.
     */
    private void setMgcReportUrl(int origin) {
        try {
            String channelId = BaseAppUtil.getChannelID(mContext);
            MgcAdDotRequestBean mgcAdDotRequestBean = new MgcAdDotRequestBean();
            mgcAdDotRequestBean.ad_app_id = mMgcAdBean.appId;
            mgcAdDotRequestBean.ad_posId = mMgcAdBean.posId;
            mgcAdDotRequestBean.pt = AdConst.AD_TYPE_BANNER; // 默认banner广告
            mgcAdDotRequestBean.gameid = mAppConfig != null ? mAppConfig.getAppId() : "";
            mgcAdDotRequestBean.pack = mContext.getPackageName();
            mgcAdDotRequestBean.gameagentid = channelId;
            mgcAdDotRequestBean.origin = origin;
            mgcAdDotRequestBean.mobile = LoginManager.getUserId(mContext);
            ThirdUser thirdUser = GameUtil.getThirdUserInfo(mContext);
            if (thirdUser != null) {
                mgcAdDotRequestBean.guid = thirdUser.getGuid();
            }

            String androidId = DeviceInfo.getAndroidID(mContext);
            // The code is the Android id, an underscore and the current epoch milliseconds, so
            // each call produces a new code.
            mgcAdDotRequestBean.code = androidId + "_" + String.valueOf(System.currentTimeMillis());
            mgcAdDotRequestBean.macid = MacUtil.getMacAddress(mContext);
            // androidId
            mgcAdDotRequestBean.androidid = androidId;
            mgcAdDotRequestBean.ua = DeviceInfo.getUserAgent(mContext);
            mgcAdDotRequestBean.imei = DeviceInfo.getIMEI(mContext);
            mgcAdDotRequestBean.device_id = DeviceInfo.getAndroidID(mContext);
            mgcAdDotRequestBean.mac = MacUtil.getMacAddress(mContext);
            mgcAdDotRequestBean.network = NetUtil.getNetworkType(mContext);
            // 获取ua逻辑
            mgcAdDotRequestBean.userua = DeviceInfo.getUserAgent(mContext);
            mgcAdDotRequestBean.local_ip = DeviceInfo.getIPAddress(mContext);
            mgcAdDotRequestBean.ad_op = AdConst.AD_OP_SHOW; // 广告行为 曝光
            String mgcEncode = URLEncoder.encode(Base64.encode(new Gson().toJson(mgcAdDotRequestBean).getBytes()), "utf-8");
            String mgcUrl = SdkApi.getMgcAdShowDot() + "?mgc=" + mgcEncode;

            // The same bean is changed in place, so the show URL must be encoded before ad_op is
            // switched; the two URLs differ only in ad_op.
            mgcAdDotRequestBean.ad_op = AdConst.AD_OP_CLICK; // 广告行为 点击

            String mgcEncodeClickUrl = URLEncoder.encode(Base64.encode(new Gson().toJson(mgcAdDotRequestBean).getBytes()), "utf-8");
            String mgcClickUrl = SdkApi.getMgcAdClickDot() + "?mgc=" + mgcEncodeClickUrl;

            mMgcAdBean.mgcExposeReportUrl = mgcUrl;
            mMgcAdBean.mgcClickReportUrl = mgcClickUrl;
        } catch (Exception e) {
        }
    }

    public AdViewProvider getProvider() {
        return mProvider;
    }

    /**
     * Passes the install request to the provider; it does nothing after destroy.
     */
    public void installApkFile(int type) {
        if (mProvider != null) {
            mProvider.installApkFile(mContext, type);
        }
    }

    public int getAdId() {
        return _adId;
    }
}
