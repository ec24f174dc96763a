/*
 * Routes banner and video ad requests to AdViewClient or YikeClient by comparing the config's
 * platform name case-insensitively. The callback is passed through unchanged. An unrecognised or
 * null platform starts no request, and the callback is never called.
 */
package com.pelnefen.game.base.ad.net;

import android.content.Context;

import com.pelnefen.game.base.ad.bean.AdConfig;

public class ApiAdClient {
    public static void getBannerAd(Context ctx, AdConfig adConfig, final IAdCallback callBack) {
        if ("adview".equalsIgnoreCase(adConfig.getPlatform())) {
            // Banner and video routing differ only in which position id is read from the config;
            // the YikeClient path receives the whole config.
            AdViewClient.getBannerAd(ctx, adConfig.getApp_id(), adConfig.getBanner_pos_id(), callBack);
        } else if ("yike".equalsIgnoreCase(adConfig.getPlatform())) {
            YikeClient.getBannerAd(ctx, adConfig, callBack);
        }
    }

    public static void getVideoAd(Context ctx, AdConfig adConfig, final IAdCallback callBack) {
        if ("adview".equalsIgnoreCase(adConfig.getPlatform())) {
            AdViewClient.getVideoAd(ctx, adConfig.getApp_id(), adConfig.getVideo_pos_id(), callBack);
        } else if ("yike".equalsIgnoreCase(adConfig.getPlatform())) {
            YikeClient.getVideoAd(ctx, adConfig, callBack);
        }
    }
}
