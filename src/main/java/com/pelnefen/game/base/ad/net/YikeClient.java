/*
 * Asks the yike endpoint for banner or video ads, sending the common yike parameters plus the slot
 * id and ad type, and hands the decoded MgcAdBeans to an IAdCallback. A non-empty list goes to
 * onSuccess; a null or empty list, and any request failure, go to onFail.
 */
package com.pelnefen.game.base.ad.net;

import android.content.Context;

import com.kymjs.rxvolley.RxVolley;
import com.kymjs.rxvolley.client.HttpParams;
import com.pelnefen.game.base.ad.AdConst;
import com.pelnefen.game.base.ad.bean.AdConfig;
import com.pelnefen.game.base.ad.bean.mgc.MgcAdBean;
import com.pelnefen.game.base.ad.util.YikeUtil;
import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.base.http.SdkApi;

import java.util.List;
import java.util.Map;

/**
 * The "yike" ad API, on the SDK's server: ads as MgcAdBeans, or a platform SDK ad to show instead.
 */
public class YikeClient {

    /**
     * adConfig must not be null; its banner slot id is sent as posId.
     */
    public static void getBannerAd(Context ctx, AdConfig adConfig, IAdCallback callBack) {
        request(ctx, adConfig.getBanner_pos_id(), AdConst.AD_TYPE_BANNER, callBack);
    }

    public static void getVideoAd(Context ctx, AdConfig adConfig, IAdCallback callBack) {
        request(ctx, adConfig.getVideo_pos_id(), AdConst.AD_TYPE_VIDEO, callBack);
    }

    private static void request(Context ctx, String posId, int adType, final IAdCallback callBack) {
        HttpParams params = new HttpParams();
        // Every common value is sent in its String.valueOf form, so the timestamp goes as its
        // decimal digits.
        for (Map.Entry<String, Object> entry : YikeUtil.buildCommonParams(ctx).entrySet()) {
            params.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        params.put("posId", posId);
        // pt carries the AdConst ad type number as text, e.g. AD_TYPE_VIDEO for getVideoAd.
        params.put("pt", String.valueOf(adType));
        RxVolley.get(SdkApi.getYikeAd(), params, new HttpCallbackDecode<List<MgcAdBean>>(ctx, null) {
            @Override
            public void onDataSuccess(List<MgcAdBean> data) {
                // An empty answer is reported as failure, so onSuccess from here always gets at
                // least one ad.
                if (data == null || data.isEmpty()) {
                    callBack.onFail(AdConst.AD_ERROR_NO_SUITABLE_AD, "no ad");
                } else {
                    callBack.onSuccess(data);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                // A numeric code such as "404" reaches the callback as 404; anything else, null
                // included, becomes AD_ERROR_UNKNOWN.
                int errCode;
                try {
                    errCode = Integer.parseInt(code);
                } catch (NumberFormatException e) {
                    errCode = AdConst.AD_ERROR_UNKNOWN;
                }
                callBack.onFail(errCode, msg);
            }
        });
    }
}
