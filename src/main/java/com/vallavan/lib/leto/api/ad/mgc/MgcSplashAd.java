/*
 * Shows a splash ad: onInit builds the splash view with close and countdown handlers and then
 * starts a load, and each load asks AdViewClient for the splash ad of mAppId. A successful reply
 * keeps the first MgcAdBean, saves it as JSON and reports onAdLoaded; a failed one falls back to
 * GameUtil.loadSplashAdView, or reports onFailed when that gives null. Either path displays the ad
 * only when the app config has ads enabled, and showAD posts that view work through MainHandler.
 * Closing, skipping, finishing the countdown or destroy each remove the view and set it to null.
 */
package com.vallavan.lib.leto.api.ad.mgc;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.vallavan.lib.leto.api.ad.AdViewBuild;
import com.vallavan.lib.leto.api.ad.AdViewProvider;
import com.vallavan.lib.leto.api.ad.IAdCountDownListener;
import com.vallavan.lib.leto.api.ad.MainHandler;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.trace.LetoTrace;
import com.pelnefen.game.base.ad.BaseAd;
import com.pelnefen.game.base.ad.IAdListener;
import com.pelnefen.game.base.ad.bean.AdConfig;
import com.pelnefen.game.base.ad.bean.mgc.MgcAdBean;
import com.pelnefen.game.base.ad.net.AdViewClient;
import com.pelnefen.game.base.ad.net.IAdCallback;
import com.pelnefen.game.base.util.GameUtil;

import java.util.List;

public class MgcSplashAd extends BaseAd {
    private static final String TAG = MgcSplashAd.class.getSimpleName();
    /**
     * Null until a load returns a bean; show checks it to choose between loading and showing.
     */
    MgcAdBean mAdViewBean;
    boolean isCanShow = false;
    View mAdViewSplash;
    private AppConfig _appConfig;

    public MgcSplashAd(Context context, ViewGroup container, AppConfig appConfig, AdConfig adPlatformConfig, int scenario, IAdListener adListener) {
        super(context, container, adPlatformConfig, scenario, adListener);

        this._appConfig = appConfig;
        // Built here with a null argument; showAD later hands it the bean and the splash view.
        mAdViewProvder = new AdViewProvider(null);
    }

    @Override
    protected void onInit() {
        View.OnClickListener clistener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // id of the splash view's close button
                if (v.getId() == AdViewBuild.ID_SPLASH_CLOSE) {
                    // Unlike the countdown's finish and jump paths, closing also reports
                    // onDismissed to the listener.
                    mContainer.removeView(mAdViewSplash);
                    mAdViewSplash.setVisibility(View.GONE);
                    mAdViewSplash = null;
                    if (mAdListener != null) {
                        mAdListener.onDismissed("leto");
                    }
                }
            }
        };
        mAdViewSplash = AdViewBuild.initKPView(mContext, clistener, new IAdCountDownListener() {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (mAdViewSplash != null) {
                    mAdViewSplash.setVisibility(View.GONE);
                    mContainer.removeView(mAdViewSplash);
                    mAdViewSplash = null;
                }
            }

            @Override
            public void onJump() {
                if (mAdViewSplash != null) {
                    mAdViewSplash.setVisibility(View.GONE);
                    mContainer.removeView(mAdViewSplash);
                    mAdViewSplash = null;
                }
            }
        });
        // A splash starts loading as soon as it is initialised, and displays on success without
        // any call to show.
        loadAdData(true);
    }

    public void show() {
        // Example: before any reply mAdViewBean is null, so show starts a second load and the
        // display waits for onSuccess or the fallback in onFail.
        if(mAdViewBean == null) {
            loadAdData(true);
        } else {
            showAD();
        }
    }

    public void load() {
        loadAdData(true);
    }

    public void destroy() {
        if (mContainer != null) {
            mContainer.removeView(mAdViewSplash);
            mAdViewSplash = null;
        }
    }

    private void loadAdData(boolean show) {
        // The show flag is true at every call in this class, so each completed load tries to
        // display the ad.
        AdViewClient.getKpAd(mContext, mAppId, new IAdCallback() {
            @Override
            public void onSuccess(List<MgcAdBean> mgcAd) {
                // A null or empty list changes nothing and calls no listener method.
                if (mgcAd != null && mgcAd.size() > 0) {
                    mAdViewBean = mgcAd.get(0);
                    // A fetched bean is sized 640 by 960, while the fallback bean in onFail gets
                    // 640 by 360.
                    mAdViewBean.width = 640;
                    mAdViewBean.height = 960;
                    // With ads disabled the bean is still kept, saved and reported as loaded; only
                    // the display is skipped.
                    if(show && _appConfig.isAdEnabled()) {
                        showAD();
                    }
                    GameUtil.saveJson(mContext, new Gson().toJson(mAdViewBean), "SPLASH_AD");
                    if(mAdListener != null) {
                        mAdListener.onAdLoaded("leto",1);
                    }
                }
            }

            @Override
            public void onFail(int code, String msg) {
                mAdViewBean = GameUtil.loadSplashAdView(mContext);
                if(mAdViewBean != null) {
                    mAdViewBean.width = 640;
                    mAdViewBean.height = 360;
                    if(show && _appConfig.isAdEnabled()) {
                        showAD();
                    }
                } else {
                    if(mAdListener != null) {
                        mAdListener.onFailed("leto", msg);
                    }
                }
            }
        });
    }
    private void showAD() {
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (mAdViewSplash == null) {
                    // Closed, skipped, finished or destroyed: the splash has no view left to show.
                    return;
                }
                if (mContainer != null) {
                    mContainer.removeAllViews();
                    mContainer.addView(mAdViewSplash);
                } else {
                    LetoTrace.e(TAG, "AD container is null..");
                }
                // Runs even when the container is null, so the provider still gets the bean and
                // the unattached view.
                mAdViewProvder.setMgcAdBean(mAdViewBean);
                mAdViewProvder.loadAdData(mContext, mAdViewSplash, mAdListener);
            }
        };
        MainHandler.getInstance().post(runnable);
    }
}
