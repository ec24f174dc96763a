package com.pelnefen.game.base.ad;

import android.content.Context;
import android.view.ViewGroup;

import com.pelnefen.game.base.ad.bean.AdConfig;

/**
 * A feed (native) ad: a view the SDK places itself, with what it advertises.
 */
public abstract class BaseFeedAd extends BaseAd {
    public BaseFeedAd(Context context, ViewGroup container, AdConfig adConfig, int orientation, IAdListener listener) {
        super(context, container, adConfig, orientation, listener);
    }

    /**
     * What the ad shows, for screens that draw it themselves; null when unknown.
     */
    public FeedAdModel getGenericModel() {
        return null;
    }
}
