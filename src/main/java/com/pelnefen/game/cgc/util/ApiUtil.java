/*
 * Sends RxVolley GET requests, with caching off, for the game-center list, that list's version,
 * and the user info. Each URL is an SdkApi endpoint plus a query string built from a
 * Gson-serialized bean. Each method sets the callback's display flags and loading message before
 * it sends. createOrGetUserInfo asks for user info with type 2 and falls back once to type 1.
 * requestUserInfo stores a successful result through LetoCGC.setMyInfo before passing it on.
 */
package com.pelnefen.game.cgc.util;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Keep;
import android.util.Log;

import com.google.gson.Gson;
import com.kymjs.rxvolley.RxVolley;
import com.vallavan.lib.leto.utils.JsonUtil;
import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.base.http.SdkApi;
import com.pelnefen.game.base.util.BaseAppUtil;
import com.pelnefen.game.base.util.MResource;
import com.pelnefen.game.cgc.LetoCGC;
import com.pelnefen.game.cgc.bean.GameCenterRequestBean;
import com.pelnefen.game.cgc.bean.GameCenterVersionRequestBean;
import com.pelnefen.game.cgc.bean.UserInfoRequestBean;
import com.pelnefen.game.cgc.bean.UserInfoResultBean;

@Keep
public class ApiUtil {
    /**
     * 获取竞技中心的游戏列表数据
     */
    public static void requestCGCData(Context context, HttpCallbackDecode callback) {
        GameCenterRequestBean requestBean = new GameCenterRequestBean();
        requestBean.setApp_id(BaseAppUtil.getChannelID(context));
        requestBean.setDevice(null);
        requestBean.setTimestamp(0L);
        String dataStr = new Gson().toJson(requestBean);
        // getMapParams turns the bean's JSON into the query-string parameters that follow "?".
        dataStr = JsonUtil.getMapParams(dataStr);

        StringBuffer sb = new StringBuffer();
        sb.append(SdkApi.getCompetitiveGameCenterData())
                .append("?")
                .append(dataStr);

        // Flags go on the callback before the request is sent, so they already hold when the
        // callback reports.
        callback.setShowTs(false);
        callback.setLoadingCancel(false);
        callback.setShowLoading(false);
        callback.setLoadMsg(context.getResources().getString(MResource.getIdByName(context, "R.string.loading")));

        new RxVolley.Builder()
                .shouldCache(false)
                .url(sb.toString())
                .callback(callback)
                .doTask();
    }

    /**
     * 获取竞技中心的游戏列表版本信息
     */
    public static void requestCGCDataVersion(Context context, HttpCallbackDecode callback) {
        GameCenterVersionRequestBean requestBean = new GameCenterVersionRequestBean();
        // This bean takes an int app id, so a non-numeric channel ID throws NumberFormatException
        // here and no request is sent.
        requestBean.setApp_id(Integer.parseInt(BaseAppUtil.getChannelID(context)));
        String dataStr = new Gson().toJson(requestBean);
        dataStr = JsonUtil.getMapParams(dataStr);

        StringBuffer sb = new StringBuffer();
        sb.append(SdkApi.getCompetitiveGameCenterVersion())
                .append("?")
                .append(dataStr);

        callback.setShowTs(false);
        callback.setLoadingCancel(false);
        callback.setShowLoading(false);
        callback.setLoadMsg(context.getResources().getString(MResource.getIdByName(context, "R.string.loading")));

        new RxVolley.Builder()
                .shouldCache(false)
                .url(sb.toString())
                .callback(callback)
                .doTask();
    }

    /**
     * The type-2 request reports to the wrapper below. A failure, or a null result that
     * requestUserInfo turns into code "500", starts one type-1 request. That request gets the
     * caller's callback directly, so it reports success, failure and finish to the caller itself.
     */
    public static void createOrGetUserInfo(Context ctx, HttpCallbackDecode callback) {
        requestUserInfo(ctx, 2, new HttpCallbackDecode<UserInfoResultBean>(ctx, null) {
            @Override
            public void onDataSuccess(UserInfoResultBean data) {
                // The type-1 retry finishes through its own request, so only this path tells the
                // caller of the finish here.
                if (callback != null) {
                    callback.onDataSuccess(data);
                    callback.onFinish();
                }
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                //使用类型1接口再次获取一次
                ApiUtil.requestUserInfo(ctx, 1, callback);
            }
        });
    }

    /**
     * The bean goes as URL-encoded JSON in one "data=" query parameter, not split into separate parameters
     * as in the game-list requests.
     */
    private static void requestUserInfo(Context ctx, int type, HttpCallbackDecode callback) {
        UserInfoRequestBean requestBean = new UserInfoRequestBean(ctx);
        requestBean.setMobile(LetoCGC.getMgcUserId());
        requestBean.setType(type);
        StringBuffer sb = new StringBuffer();
        sb.append(SdkApi.getYikeUserInfo())
                .append("?")
                .append("data=")
                .append(Uri.encode(new Gson().toJson(requestBean)));
        Log.d("CGC", "requestUserInfo: " + sb.toString());

        HttpCallbackDecode<UserInfoResultBean> userInfoCallback = new HttpCallbackDecode<UserInfoResultBean>(ctx, null) {
            @Override
            public void onDataSuccess(UserInfoResultBean data) {
                // A null parsed result is sent to the caller as a failure with code "500" and a
                // localized message, never as a success.
                if (data != null) {
                    // The info is stored before the caller is told, so it is already in place when
                    // the caller's onDataSuccess runs.
                    LetoCGC.setMyInfo(data);
                    callback.onDataSuccess(data);
                } else {
                    callback.onFailure("500", ctx.getString(MResource.getIdByName(ctx, "R.string.cgc_get_user_info_failed")));
                }
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                // The base handling runs first, then the failure is passed on unchanged to the
                // caller.
                super.onFailure(errorNo, strMsg);
                callback.onFailure(errorNo, strMsg);
            }

            @Override
            public void onFinish() {
                // onFinish is passed on as well, so the caller gets it after either success or
                // failure.
                super.onFinish();
                callback.onFinish();
            }
        };
        userInfoCallback.setShowTs(false);
        userInfoCallback.setLoadingCancel(false);
        userInfoCallback.setShowLoading(false);
        userInfoCallback.setLoadMsg(ctx.getResources().getString(MResource.getIdByName(ctx, "R.string.loading")));
        // The caller's callback gets the same settings as the wrapper, because its onFailure and
        // onFinish run when the wrapper passes them on.
        callback.setShowTs(false);
        callback.setLoadingCancel(false);
        callback.setShowLoading(false);
        callback.setLoadMsg(ctx.getResources().getString(MResource.getIdByName(ctx, "R.string.loading")));
        new RxVolley.Builder()
                .shouldCache(false)
                .url(sb.toString())
                .callback(userInfoCallback)
                .doTask();
    }
}
