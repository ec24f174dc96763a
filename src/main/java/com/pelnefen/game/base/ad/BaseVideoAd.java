/*
 * Holds the state a rewarded video ad of one platform shares: context, container, source config,
 * orientation and video listener, all set once in the constructor. It does not extend BaseAd, so
 * it has no onInit hook, failure flag or native view; subclasses implement load, show and destroy.
 */
package com.pelnefen.game.base.ad;

import android.content.Context;
import android.view.ViewGroup;

import com.pelnefen.game.base.ad.bean.AdConfig;

/**
 * A rewarded video ad of one platform.
 */
public abstract class BaseVideoAd {
    protected Context mContext;
    protected ViewGroup mContainer;
    protected AdConfig mAdConfig;
    protected int mOrientation;
    protected IVideoAdListener mAdListener;
    protected int mActionType = AdConst.AD_ACTION_VIDEO;

    public BaseVideoAd(Context context, ViewGroup container, AdConfig adConfig, int orientation, IVideoAdListener listener) {
        mContext = context;
        mContainer = container;
        mAdConfig = adConfig;
        mOrientation = orientation;
        mAdListener = listener;
    }

    public abstract void load();

    public abstract void show();

    public abstract void destroy();

    public int getActionType() {
        return mActionType;
    }

    public void setAdListener(IVideoAdListener listener) {
        mAdListener = listener;
    }
}
