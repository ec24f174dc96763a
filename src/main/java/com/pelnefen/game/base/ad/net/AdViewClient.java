/*
 * Fetches ads over HTTP and converts the JSON reply into MgcAdBean lists for an IAdCallback. Each
 * method builds a base parameter map from an app id and SECRET_KEY via AdViewUtil.createBaseMap.
 * It then adds a position id, a pt code and a width and height, and issues a GET through RxVolley
 * with the parameters in the query string. Gson parses the body into AdViewAdResult. A res of 1
 * with a non-empty converted list goes to onSuccess, and every other outcome results in one onFail
 * call with a code. getBannerAd and getVideoAd take the app id and position from the caller, while
 * getKpAd uses fixed values and a different endpoint.
 */
package com.pelnefen.game.base.ad.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kymjs.rxvolley.RxVolley;
import com.pelnefen.game.base.ad.AdConst;
import com.kymjs.rxvolley.client.HttpCallback;
import com.pelnefen.game.base.ad.bean.adview.AdViewAdResult;
import com.pelnefen.game.base.ad.bean.mgc.MgcAdBean;
import com.pelnefen.game.base.ad.util.AdViewUtil;
import com.pelnefen.game.base.http.SdkApi;
import com.pelnefen.game.base.util.OkHttpUtil;

import java.util.List;
import java.util.Map;

public class AdViewClient {
    /**
     * Endpoint for getBannerAd and getVideoAd; getKpAd uses SdkApi.getAd() instead.
     */
    private static String URL_ADVIEW = "https://open.adview.cn/agent/openRequest.do";
    /**
     * Read only by getKpAd; the other two requests use the app id passed by their caller.
     */
    private static final String APP_ID = "YOUR_ADVIEW_APP_ID";
    /**
     * Passed to AdViewUtil.createBaseMap by every request in this class.
     */
    private static final String SECRET_KEY = "YOUR_ADVIEW_SECRET_KEY";

    /**
     * Requests a 320x50 ad for the given position. If issuing the request throws, the stack trace
     * is printed and the callback is not called.
     */
    public static void getBannerAd(Context ctx, String appId, String posId, final IAdCallback callBack) {
        String apiUrl = URL_ADVIEW;
        Map<String, String> requestParams = AdViewUtil.createBaseMap(ctx, appId, SECRET_KEY);
        requestParams.put("posId", posId);
        // The pt value differs per request: 0 here, 5 in getVideoAd, 4 in getKpAd.
        requestParams.put("pt", "0");
        requestParams.put("w", "320");
        requestParams.put("h", "50");

        try {
            // OkHttpUtil.appendUrlParams puts all parameters into the query string of the GET URL.
            RxVolley.get(OkHttpUtil.appendUrlParams(apiUrl, requestParams), new HttpCallback() {
                @Override
                public void onSuccess(String t) {
                    try {
                        // A null body is reported as -1, and so is any exception thrown while
                        // parsing or converting, including a null parse result, which is caught
                        // below.
                        if (t != null) {
                            Gson gson = new Gson();
                            AdViewAdResult adViewAdResult = gson.fromJson(t, new TypeToken<AdViewAdResult>() {
                            }.getType());
                            // Only res == 1 counts as a served ad; any other value becomes
                            // AD_ERROR_NO_SUITABLE_AD.
                            if (adViewAdResult.res == 1) {
                                List<MgcAdBean> mgcAdBeans = AdViewUtil.toMgcAdBeanList(adViewAdResult);
                                // A successful status that converts to no beans still fails: with
                                // code 1004 here, and with AD_ERROR_INVALID_RESPONSE in the other
                                // two methods.
                                if (mgcAdBeans != null && mgcAdBeans.size() > 0) {
                                    if (callBack != null) {
                                        callBack.onSuccess(mgcAdBeans);
                                    }
                                } else {
                                    if (callBack != null) {
                                        callBack.onFail(1004, "暂无广告, 数据异常");
                                    }
                                }
                            } else {
                                if (callBack != null) {
                                    callBack.onFail(AdConst.AD_ERROR_NO_SUITABLE_AD, "无合适广告");
                                }
                            }

                        } else {
                            if (callBack != null) {
                                callBack.onFail(-1, "no data");
                            }
                        }
                    } catch (Throwable tr) {
                        if (callBack != null) {
                            callBack.onFail(-1, tr.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg, String cause) {
                    if (callBack != null) {
                        // Transport failures always report -2, discarding errorNo and cause; an
                        // empty message is replaced with a fixed text.
                        callBack.onFail(-2, TextUtils.isEmpty(strMsg) ? "未知错误" : strMsg);
                    }
                }
            });
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Same flow as getBannerAd for a 640x360 ad with pt 5. If issuing the request throws, the
     * callback gets AD_ERROR_NO_SUITABLE_AD instead of staying silent.
     */
    public static void getVideoAd(Context ctx, String appId, String posId, final IAdCallback callBack) {
        String apiUrl = URL_ADVIEW;
        Map<String, String> requestParams = AdViewUtil.createBaseMap(ctx, appId, SECRET_KEY);
        requestParams.put("posId", posId);
        requestParams.put("pt", "5");
        requestParams.put("w", "640");
        requestParams.put("h", "360");
        try {
            RxVolley.get(OkHttpUtil.appendUrlParams(apiUrl, requestParams), new HttpCallback() {
                @Override
                public void onSuccess(String t) {
                    try {
                        if (t != null) {
                            Gson gson = new Gson();
                            AdViewAdResult adViewAdResult = gson.fromJson(t, new TypeToken<AdViewAdResult>() {
                            }.getType());
                            if (adViewAdResult.res == 1) {
                                List<MgcAdBean> mgcAdBeans = AdViewUtil.toMgcAdBeanList(adViewAdResult);
                                if (mgcAdBeans != null && mgcAdBeans.size() > 0) {
                                    if (callBack != null) {
                                        callBack.onSuccess(mgcAdBeans);
                                    }
                                } else {
                                    if (callBack != null) {
                                        callBack.onFail(AdConst.AD_ERROR_INVALID_RESPONSE, "暂无广告数据异常");
                                    }
                                }
                            } else {
                                if (callBack != null) {
                                    callBack.onFail(AdConst.AD_ERROR_NO_SUITABLE_AD, "无合适广告");
                                }
                            }

                        } else {
                            if (callBack != null) {
                                callBack.onFail(-1, "no data");
                            }
                        }

                    } catch (Throwable tr) {
                        if (callBack != null) {
                            callBack.onFail(-1, tr.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg, String cause) {
                    if (callBack != null) {
                        callBack.onFail(-2, TextUtils.isEmpty(strMsg) ? "未知错误" : strMsg);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (callBack != null) {
                callBack.onFail(AdConst.AD_ERROR_NO_SUITABLE_AD, "无合适广告");
            }
        }
    }

    /**
     * Requests a 640x960 ad with pt 4 from SdkApi.getAd(), using APP_ID and a fixed position id
     * rather than caller values, and adds gameid to the query.
     */
    public static void getKpAd(Context ctx, String gameid, final IAdCallback callBack) {
        String apiUrl = SdkApi.getAd();
        Map<String, String> requestParams = AdViewUtil.createBaseMap(ctx, APP_ID, SECRET_KEY);
        requestParams.put("gameid", gameid);
        requestParams.put("posId", "YOUR_ADVIEW_SPLASH_POS_ID");
        requestParams.put("pt", "4");
        requestParams.put("w", "640");
        requestParams.put("h", "960");
        try {
            RxVolley.get(OkHttpUtil.appendUrlParams(apiUrl, requestParams), new HttpCallback() {
                @Override
                public void onSuccess(String t) {
                    try {
                        if (t != null) {
                            Gson gson = new Gson();
                            AdViewAdResult adViewAdResult = gson.fromJson(t, new TypeToken<AdViewAdResult>() {
                            }.getType());
                            // Reply handling matches getVideoAd, including the error codes.
                            if (adViewAdResult.res == 1) {
                                List<MgcAdBean> mgcAdBeans = AdViewUtil.toMgcAdBeanList(adViewAdResult);
                                if (mgcAdBeans != null && mgcAdBeans.size() > 0) {
                                    if (callBack != null) {
                                        callBack.onSuccess(mgcAdBeans);
                                    }
                                } else {
                                    if (callBack != null) {
                                        callBack.onFail(AdConst.AD_ERROR_INVALID_RESPONSE, "暂无广告数据异常");
                                    }
                                }
                            } else {
                                if (callBack != null) {
                                    callBack.onFail(AdConst.AD_ERROR_NO_SUITABLE_AD, "无合适广告");
                                }
                            }

                        } else {
                            if (callBack != null) {
                                callBack.onFail(-1, "no data");
                            }
                        }

                    } catch (Throwable tr) {
                        if (callBack != null) {
                            callBack.onFail(-1, tr.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg, String cause) {
                    if (callBack != null) {
                        callBack.onFail(-2, TextUtils.isEmpty(strMsg) ? "未知错误" : strMsg);
                    }
                }
            });
        } catch (Exception e) {
            // As in getVideoAd, a failure to issue the request is still reported through the
            // callback.
            e.printStackTrace();
            if (callBack != null) {
                callBack.onFail(AdConst.AD_ERROR_NO_SUITABLE_AD, "无合适广告");
            }
        }
    }
}
