/*
 * Builds the signed parameter map of AdView API requests and turns an AdView answer into the
 * MgcAdBeans the SDK renders. Each bean it makes is marked as an API ad of the AdView platform,
 * and the list it returns is never null.
 */
package com.pelnefen.game.base.ad.util;

import android.content.Context;

import com.pelnefen.game.base.ad.AdConst;
import com.pelnefen.game.base.ad.bean.adview.AdViewAdResult;
import com.pelnefen.game.base.ad.bean.mgc.MgcAdBean;
import com.pelnefen.game.base.util.MD5;
import com.vallavan.lib.leto.utils.DeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AdViewUtil {
    /**
     * The parameters every AdView request carries: the app, the device, the time and their
     * signature with the secret key.
     */
    public static Map<String, String> createBaseMap(Context context, String appId, String secretKey) {
        // One timestamp feeds both the time parameter and the token, so the two always match.
        String time = String.valueOf(System.currentTimeMillis());
        // LinkedHashMap keeps insertion order: appId, pack, androidId, time, token.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("appId", appId);
        params.put("pack", context.getPackageName());
        params.put("androidId", DeviceInfo.getAndroidID(context));
        params.put("time", time);
        // The token hashes appId, time and secretKey joined with no separator; appId "a", time "5"
        // and key "k" hash "a5k".
        params.put("token", MD5.md5(appId + time + secretKey));
        return params;
    }

    public static List<MgcAdBean> toMgcAdBeanList(AdViewAdResult result) {
        List<MgcAdBean> beans = new ArrayList<>();
        // A null result or ad list gives an empty list, not null.
        if (result == null || result.ad == null) {
            return beans;
        }
        for (AdViewAdResult.AdViewAd ad : result.ad) {
            MgcAdBean bean = new MgcAdBean();
            bean.platform = AdConst.AD_PLATFORM_STR_ADVIEW;
            bean.finalAdFrom = AdConst.AD_FROM_API;
            bean.title = ad.title;
            bean.desc = ad.desc;
            bean.imgUrl = ad.img;
            bean.iconUrl = ad.icon;
            bean.clickUrl = ad.link;
            // act 2 maps to download; 1 or any other value maps to browser.
            bean.actionType = ad.act == 2 ? AdConst.AD_ACTION_DOWNLOAD : AdConst.AD_ACTION_BROWSER;
            bean.exposeReportUrls = new HashMap<>();
            // AdView gives one list of impression URLs, filed under second "0", the start of
            // display.
            bean.exposeReportUrls.put("0", ad.impUrls);
            bean.clickReportUrls = ad.clickUrls;
            // Only ads with a video URL get a Video; its end page ext stays null.
            if (ad.video != null) {
                bean.video = new MgcAdBean.Video();
                bean.video.url = ad.video;
                bean.video.duration = ad.duration;
            }
            beans.add(bean);
        }
        return beans;
    }
}
