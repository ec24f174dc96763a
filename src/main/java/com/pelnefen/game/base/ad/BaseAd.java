/*
 * Holds the state every view ad of one platform shares: context, container, source config,
 * orientation and listener, all set in the constructor before the subclass's onInit hook runs.
 * Subclasses implement load, show and destroy, and isFailed, getActionType and getNativeView
 * report the fields they may set.
 */
package com.pelnefen.game.base.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.pelnefen.game.base.ad.bean.AdConfig;
import com.vallavan.lib.leto.api.ad.AdViewProvider;

/**
 * A banner, interstitial or other view ad of one platform, shown in a container.
 */
public abstract class BaseAd {
    protected Context mContext;
    protected ViewGroup mContainer;
    protected AdConfig mAdConfig;
    protected int mOrientation;
    protected IAdListener mAdListener;
    protected String mAppId;
    protected String mPlatform;
    protected boolean mFailed;
    /**
     * Starts as opening a browser; a subclass may change it to another AdConst action.
     */
    protected int mActionType = AdConst.AD_ACTION_BROWSER;
    /** Renders the ad's data where the ad comes from an ad API. */
    public AdViewProvider mAdViewProvder;

    public BaseAd(Context context, ViewGroup container, AdConfig adConfig, int orientation, IAdListener listener) {
        mContext = context;
        mContainer = container;
        mAdConfig = adConfig;
        mOrientation = orientation;
        mAdListener = listener;
        // A null config leaves mAppId and mPlatform null.
        if (adConfig != null) {
            mAppId = adConfig.getApp_id();
            mPlatform = adConfig.getPlatform();
        }
        // onInit runs inside this constructor, so an override sees the fields above set but the
        // subclass's own field initializers not yet run.
        onInit();
    }

    protected void onInit() {
    }

    public abstract void load();

    public abstract void show();

    public void hide() {
    }

    public abstract void destroy();

    public boolean isFailed() {
        return mFailed;
    }

    public int getActionType() {
        return mActionType;
    }

    public View getNativeView() {
        return null;
    }

    public void setAdListener(IAdListener listener) {
        mAdListener = listener;
    }
}
