package com.pelnefen.game.base.ad;

import android.content.Context;
import android.view.ViewGroup;

import com.pelnefen.game.base.ad.bean.AdConfig;

/**
 * An ad platform's SDK as the SDK uses it. AdManager finds the one of platform "p" as the class
 * com.pelnefen.game.ad.p.AdPlatform, so a host app brings the platforms it ships.
 */
public interface IAdPlatform {
    boolean init(Context context, AdConfig config);

    BaseAd createBannerAd(Context context, AdConfig config, ViewGroup container, int orientation, IAdListener listener);

    BaseAd createInterstitialAd(Context context, AdConfig config, ViewGroup container, int orientation, IAdListener listener);

    BaseFeedAd createFeedAd(Context context, AdConfig config, ViewGroup container, int orientation, IAdListener listener);

    BaseVideoAd createVideoAd(Context context, AdConfig config, ViewGroup container, int orientation, IVideoAdListener listener);
}
