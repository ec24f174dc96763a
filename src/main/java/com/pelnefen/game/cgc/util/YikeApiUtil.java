/*
 * Wraps the game backend's HTTP endpoints as static helpers. Each helper builds a request bean,
 * sets the callback's loading and UI flags, and sends the request through RxVolley. Most
 * user-scoped calls go through delayOrNow, which refreshes guid and token when LetoCGC reports
 * them obsolete. If either is still empty, delayOrNow first fetches user info through
 * ApiUtil.createOrGetUserInfo and then replays the request with the new credentials. doRequest
 * picks the wire format: GET with the bean flattened into a query string, POST with the bean as
 * JSON, or POST with that JSON RSA-encrypted inside a blackParams wrapper. Every request is tagged
 * with the calling context and has caching turned off.
 */
package com.pelnefen.game.cgc.util;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.kymjs.rxvolley.RxVolley;
import com.kymjs.rxvolley.client.HttpParams;
import com.vallavan.lib.leto.utils.JsonUtil;
import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.base.http.YikeHttpCallback;
import com.pelnefen.game.base.util.MD5;
import com.pelnefen.game.base.util.MResource;
import com.pelnefen.game.cgc.LetoCGC;
import com.pelnefen.game.cgc.bean.BaseRequestBean;
import com.pelnefen.game.cgc.bean.BaseUserRequestBean;
import com.pelnefen.game.cgc.bean.UserInfoResultBean;
import com.pelnefen.game.cgc.bean.YikeEraseRankRequestBean;
import com.pelnefen.game.cgc.bean.YikeGetCoinOneRecordRequestBean;
import com.pelnefen.game.cgc.bean.YikeGetTaskAwardRequestBean;
import com.pelnefen.game.cgc.bean.YikeMatchmakeRequestBean;
import com.pelnefen.game.cgc.bean.YikeNotifyChallengeAwardClaimedRequestBean;
import com.pelnefen.game.cgc.bean.YikeRanksRequestBean;
import com.pelnefen.game.cgc.bean.YikeRechargeRequestBean;
import com.pelnefen.game.cgc.bean.YikeReportRequestBean;
import com.pelnefen.game.cgc.bean.YikeSubCoinTwoRequestBean;
import com.pelnefen.game.cgc.bean.YikeTodayCouponRequestBean;
import com.pelnefen.game.cgc.bean.YikeUpdateCoinOneRequestBean;
import com.pelnefen.game.cgc.bean.YikeVideoCouponRequestBean;
import com.pelnefen.game.cgc.model.PendingYikeRequest;
import com.pelnefen.game.cgc.model.YikeScoreReport;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class YikeApiUtil {

    /**
     * Replays a request that was parked because login info was missing. It is reached only from
     * delayOrNow, after that method found an empty guid or token.
     */
    private static void delayExecute(final Context context, final PendingYikeRequest pendingRequest) {
        // The decode callback gets a null second argument. Its success and failure both end in the
        // pending request's own callback, so the caller always hears back through the callback it
        // passed in.
        ApiUtil.createOrGetUserInfo(context, new HttpCallbackDecode<UserInfoResultBean>(context, null) {
            @Override
            public void onDataSuccess(UserInfoResultBean data) {
                if (data != null) {
                    // The guid and token are read from LetoCGC at this moment, not from the
                    // returned data. This relies on the user-info call having updated LetoCGC
                    // before it reports success.
                    pendingRequest.bean.setGuid(LetoCGC.getCGCGuid());
                    pendingRequest.bean.setToken(LetoCGC.getYikeToken());
                    // Goes through the PendingYikeRequest overload, which unpacks the stored url,
                    // post and encrypt flags and sends the bean exactly as delayOrNow would have.
                    YikeApiUtil.doRequest(context, pendingRequest);
                } else {
                    // A null payload counts as failure. It uses the same code "1001" as a network
                    // failure but a localized message instead of the server's.
                    pendingRequest.callback.onFailure("1001", context.getString(
                            MResource.getIdByName(context, "R.string.cgc_get_user_info_failed")));
                }
            }

            @Override
            public void onFailure(String code, String strMsg) {
                // Forwards the server or network message under the fixed code "1001", whatever
                // code the user-info call returned.
                pendingRequest.callback.onFailure("1001", strMsg);
            }
        });
    }

    /**
     * The single gate for user-scoped requests: it either sends now or defers until credentials
     * exist. post chooses POST over GET, and encrypt (used only with POST) wraps the JSON in RSA.
     */
    private static void delayOrNow(Context context,
                            BaseUserRequestBean bean,
                            String url,
                            boolean post,
                            boolean encrypt,
                            YikeHttpCallback callback) {

        // When LetoCGC reports that it reset the stored login info, the bean's guid and token,
        // taken when the bean was built, are replaced. Without this the request could carry stale
        // credentials.
        if (LetoCGC.resetGuidIfLoginInfoObsolete()) {
            bean.setGuid(LetoCGC.getCGCGuid());
            bean.setToken(LetoCGC.getYikeToken());
        }

        // without login info, fetch the user first and run the request afterwards
        if (TextUtils.isEmpty(bean.getGuid()) || TextUtils.isEmpty(bean.getToken())) {
            // Captures all five request parameters so delayExecute can later call the same
            // doRequest path with nothing lost.
            PendingYikeRequest pendingRequest = new PendingYikeRequest();
            pendingRequest.bean = bean;
            pendingRequest.url = url;
            pendingRequest.callback = callback;
            pendingRequest.post = post;
            pendingRequest.encrypt = encrypt;
            delayExecute(context, pendingRequest);
        } else {
            doRequest(context, bean, url, post, encrypt, callback);
        }
    }

    /**
     * Unpacks a parked request into the full doRequest overload.
     */
    private static void doRequest(Context context, PendingYikeRequest pendingRequest) {
        doRequest(context,
                pendingRequest.bean,
                pendingRequest.url,
                pendingRequest.post,
                pendingRequest.encrypt,
                pendingRequest.callback);
    }
    
    /**
     * Serializes the bean with Gson, so every bean field, including guid and token, becomes part
     * of the request. For example, with post=true and encrypt=false the body is the bean's plain
     * JSON.
     */
    private static void doRequest(Context context, BaseRequestBean bean, String url, boolean post, boolean encrypt, YikeHttpCallback callback) {
        RxVolley.Builder builder;
        if (post) {
            HttpParams postBody = new HttpParams();
            String json = new Gson().toJson(bean);
            // Logs only the URL, never the body, so credentials in the bean stay out of the log.
            Log.d("CGC", String.format("doRequest, url: %s", url));
            // When encrypted, the body becomes {"blackParams": <ciphertext of the bean JSON>,
            // "platform": "android"}. This path uses encryptByPublicKey, while subCoinTwo and
            // recharge use encryptByServerPublicKey.
            if (encrypt) {
                String encrypted = YikeRSAUtil.encryptByPublicKey(json);
                JSONObject jsonObj = null;
                try {
                    jsonObj = new JSONObject();
                    jsonObj.put("blackParams", encrypted);
                    jsonObj.put("platform", "android");
                } catch (JSONException e) {
                }
                // The content type is set on the params only for the encrypted body. The plain
                // JSON body relies on the builder's contentType(JSON) call below.
                postBody.setContentType("application/json");
                postBody.putJsonParams(jsonObj.toString());
            } else {
                postBody.putJsonParams(json);
            }
            // POST requests are tagged with the context, which lets them be found by that tag, and
            // are never cached.
            builder = new RxVolley.Builder()
                    .url(url)
                    .params(postBody)
                    .contentType(RxVolley.ContentType.JSON)
                    .httpMethod(RxVolley.Method.POST)
                    .callback(callback)
                    .setTag(context)
                    .shouldCache(false);
        } else {
            // For GET, the bean's JSON is turned by JsonUtil.getMapParams into query parameters
            // appended after "?". No HTTP method is set on this builder, so the builder's default
            // is used.
            String params = JsonUtil.getMapParams(new Gson().toJson(bean));
            builder = new RxVolley.Builder()
                    .setTag(context)
                    .shouldCache(false)
                    .url(url + "?" + params)
                    .callback(callback);
        }
        // Sends the request. Results and errors arrive only through the callback, so nothing is
        // returned here.
        builder.doTask();
    }

    /**
     * Sends a public GET straight through RxVolley without delayOrNow, so it never waits for or
     * refreshes login info. requestBanner and requestWalletPool follow the same pattern.
     */
    public static void requestNews(Context context, YikeHttpCallback callback) {
        BaseRequestBean bean = new BaseRequestBean(context);
        String url = "http://api.example/game/gameIndex/getGameNews" + "?" +
                JsonUtil.getMapParams(new Gson().toJson(bean));
        // The four callback settings are repeated in every helper: showTs off, loading not
        // cancellable, loading not shown, and load message set to the localized "loading" string.
        // They must be applied before the request is sent, because the callback is handed over
        // with the request.
        callback.setShowTs(false);
        callback.setLoadingCancel(false);
        callback.setShowLoading(false);
        callback.setLoadMsg(context.getResources().
                getString(MResource.getIdByName(context, "R.string.loading")));
        new RxVolley.Builder()
                .setTag(context)
                .shouldCache(false)
                .url(url)
                .callback(callback)
                .doTask();
    }

    /**
     * Same unauthenticated GET pattern as requestNews, against the banner endpoint.
     */
    public static void requestBanner(Context context, YikeHttpCallback callback) {
        BaseRequestBean bean = new BaseRequestBean(context);
        String url = "http://api.example/game/gameIndex/getBannerImg" + "?" +
                JsonUtil.getMapParams(new Gson().toJson(bean));
        callback.setShowTs(false);
        callback.setLoadingCancel(false);
        callback.setShowLoading(false);
        callback.setLoadMsg(context.getResources().
                getString(MResource.getIdByName(context, "R.string.loading")));
        new RxVolley.Builder()
                .setTag(context)
                .shouldCache(false)
                .url(url)
                .callback(callback)
                .doTask();
    }

    /**
     * A GET through delayOrNow. today picks dayType "today"; otherwise it is "yesterday", so no
     * other day can be asked for.
     */
    public static void requestRanks(Context context,
                                            boolean today,
                                            int pageNum,
                                            int pageSize,
                                            YikeHttpCallback callback) {
        YikeRanksRequestBean bean = new YikeRanksRequestBean(context);
        bean.setDayType(today ? "today" : "yesterday");
        bean.setPageNum(pageNum);
        bean.setPageSize(pageSize);
        callback.setShowTs(false);
        callback.setLoadingCancel(false);
        callback.setShowLoading(false);
        callback.setLoadMsg(context.getResources().
                getString(MResource.getIdByName(context, "R.string.loading")));

        String url = "http://api.example/game/rank/rankInfo";
        delayOrNow(context, bean, url, false, false, callback);
    }

    /**
     * Defaults pageSize to 10. For example, requestRanks(ctx, true, 2, cb) sends dayType "today",
     * pageNum 2 and pageSize 10.
     */
    public static void requestRanks(Context context,
                                            boolean today,
                                            int pageNum,
                                            YikeHttpCallback callback) {
        requestRanks(context, today, pageNum, 10, callback);
    }

    /**
     * Another unauthenticated GET, like requestNews, against the wallet pool endpoint.
     */
    public static void requestWalletPool(Context context, YikeHttpCallback callback) {
        BaseRequestBean bean = new BaseRequestBean(context);
        String url = "http://api.example/game/gameIndex/getAllWalletPool" + "?" +
                JsonUtil.getMapParams(new Gson().toJson(bean));
        callback.setShowTs(false);
        callback.setLoadingCancel(false);
        callback.setShowLoading(false);
        callback.setLoadMsg(context.getResources().
                getString(MResource.getIdByName(context, "R.string.loading")));
        new RxVolley.Builder()
                .setTag(context)
                .shouldCache(false)
                .url(url)
                .callback(callback)
                .doTask();
    }

    /**
     * A GET through delayOrNow, carrying the given game id in the bean.
     */
    public static void requestMatchmake(Context context, String gameId, YikeHttpCallback callback) {
        YikeMatchmakeRequestBean bean = new YikeMatchmakeRequestBean(context);
        bean.setGameId(gameId);
        callback.setShowTs(false);
        callback.setLoadingCancel(false);
        callback.setShowLoading(false);
        callback.setLoadMsg(context.getResources().
                getString(MResource.getIdByName(context, "R.string.loading")));

        String url = "http://api.example/game/gameIndex/getGamers";
        delayOrNow(context, bean, url, false, false, callback);
    }

    /**
     * Uses the game id LetoCGC last stored as matched, so it depends on a match having been
     * recorded earlier.
     */
    public static void requestMatchmake(Context context, YikeHttpCallback callback) {
        requestMatchmake(context, LetoCGC.getLastMatchedGameId(), callback);
    }

    /**
     * A GET through delayOrNow for the given game id. Only the URL is logged, not the parameters.
     */
    public static void requestTodayCoupon(Context context,
                                                  String gameId,
                                                  YikeHttpCallback callback) {
        YikeTodayCouponRequestBean bean = new YikeTodayCouponRequestBean(context);
        bean.setGameId(gameId);

        String url = "http://api.example/game/coupon/getTodayCoupon";
        Log.d("CGC", "requestTodayCoupon: " + url);

        callback.setShowTs(false);
        callback.setLoadingCancel(false);
        callback.setShowLoading(false);
        callback.setLoadMsg(context.getResources().
                getString(MResource.getIdByName(context, "R.string.loading")));

        delayOrNow(context, bean, url, false, false, callback);
    }

    /**
     * One of the POST calls with an encrypted body, so the game id and coupon id travel inside
     * blackParams.
     */
    public static void requestVideoCoupon(Context context,
                                                  String gameId,
                                                  String couponId,
                                                  YikeHttpCallback callback) {
        YikeVideoCouponRequestBean bean = new YikeVideoCouponRequestBean(context);
        bean.setGameId(gameId);
        bean.setCouponId(couponId);

        String url = "http://api.example/game/coupon/videoTodayCoupon";
        Log.d("CGC", "requestVideoCoupon: " + url);
        callback.setShowTs(false);
        callback.setLoadingCancel(false);
        callback.setShowLoading(false);
        callback.setLoadMsg(context.getResources().
                getString(MResource.getIdByName(context, "R.string.loading")));

        delayOrNow(context, bean, url, true, true, callback);
    }

    /**
     * Like requestMatchmake, it falls back to the last matched game id from LetoCGC.
     */
    public static void requestTodayCoupon(Context context, YikeHttpCallback callback) {
        requestTodayCoupon(context, LetoCGC.getLastMatchedGameId(), callback);
    }

    /**
     * Sends only the base user fields (guid and token) as a GET through delayOrNow.
     */
    public static void getChallengeAwardList(Context context, YikeHttpCallback callback) {
        BaseUserRequestBean bean = new BaseUserRequestBean(context);

        String url = "http://api.example/game/coupon/getChallengeAwardList";
        Log.d("CGC", "getChallengeAwardList: " + url);

        callback.setShowTs(false);
        callback.setLoadingCancel(false);
        callback.setShowLoading(false);
        callback.setLoadMsg(context.getResources().
                getString(MResource.getIdByName(context, "R.string.loading")));

        delayOrNow(context, bean, url, false, false, callback);
    }

    /**
     * The token argument is used only to sign the request. It is separate from the stored login
     * token that delayOrNow places in the bean.
     */
    public static void reportScore(Context context,
                                           YikeScoreReport report,
                                           String token,
                                           YikeHttpCallback callback) {
        YikeReportRequestBean bean = new YikeReportRequestBean(context);
        // The request id is "mgc" followed by the game id and the current time in milliseconds.
        // For example, game id "42" at millis 1000 gives "mgc421000", so two reports in the same
        // millisecond for the same game get the same id.
        bean.setRequestId(String.format("mgc%s%d", LetoCGC.getLastMatchedGameId(), System.currentTimeMillis()));
        // auth is the upper-case MD5 of requestId plus token. For example, "mgc421000" with token
        // "t" signs the string "mgc421000t", which ties the signature to this request id.
        bean.setAuth(MD5.md5(bean.getRequestId() + token).toUpperCase());
        bean.setActions(report);

        String url = "http://api.example/game/task/reportScore";
        callback.setShowTs(false);
        callback.setLoadingCancel(false);
        callback.setShowLoading(false);
        callback.setLoadMsg(context.getResources().
                getString(MResource.getIdByName(context, "R.string.loading")));
        // POST without encryption, so the report and its auth are sent as plain JSON.
        delayOrNow(context, bean, url, true, false, callback);
    }

    /**
     * A GET through delayOrNow with only the base user fields.
     */
    public static void requestTasks(Context context, YikeHttpCallback callback) {
        BaseUserRequestBean bean = new BaseUserRequestBean(context);

        callback.setShowTs(false);
        callback.setLoadingCancel(false);
        callback.setShowLoading(false);
        callback.setLoadMsg(context.getResources().
                getString(MResource.getIdByName(context, "R.string.loading")));

        String url = "http://api.example/game/task/getGamePageTaskList";
        delayOrNow(context, bean, url, false, false, callback);
    }

    /**
     * POST with an encrypted body. The task code is the only field set beyond the base user
     * fields.
     */
    public static void getTaskAward(Context context, String taskCode, YikeHttpCallback callback) {
        YikeGetTaskAwardRequestBean bean = new YikeGetTaskAwardRequestBean(context);
        bean.setTaskCode(taskCode);

        callback.setShowTs(false);
        callback.setLoadingCancel(false);
        callback.setShowLoading(false);
        callback.setLoadMsg(context.getResources().
                getString(MResource.getIdByName(context, "R.string.loading")));

        String url = "http://api.example/game/task/receiveTaskAwardForSdk";
        delayOrNow(context, bean, url, true, true, callback);
    }

    /**
     * Converts a signed amount into an op type plus a magnitude. coinOne=30 sends opType 1 with
     * 30, coinOne=-30 sends opType 0 with 30, and coinOne=0 sends opType 0 with 0.
     */
    public static void updateCoinOneCP(Context context,
                                               int coinOne,
                                               String token,
                                               YikeHttpCallback callback) {
        YikeUpdateCoinOneRequestBean bean = new YikeUpdateCoinOneRequestBean(context);
        bean.setOpType(coinOne > 0 ? 1 : 0);
        // Same request id and MD5 signing scheme as reportScore, built before auth because auth
        // reads the id back from the bean.
        bean.setRequestId(String.format("mgc%s%d", LetoCGC.getLastMatchedGameId(), System.currentTimeMillis()));
        bean.setAuth(MD5.md5(bean.getRequestId() + token).toUpperCase());
        bean.setGameCoinOne(Math.abs(coinOne)); // the sign is carried by the op type

        callback.setShowTs(false);
        callback.setLoadingCancel(false);
        callback.setShowLoading(false);
        callback.setLoadMsg(context.getResources().
                getString(MResource.getIdByName(context, "R.string.loading")));

        String url = "http://api.example/game/gameCoinOne/updateGameCoinOneForGameCP";
        delayOrNow(context, bean, url, true, true, callback);
    }

    /**
     * The op type is fixed at 5 regardless of sign, so coinOne=30 and coinOne=-30 both send 30.
     */
    public static void updateCoinOneSdk(Context context,
                                                  int coinOne,
                                                  String token,
                                                  YikeHttpCallback callback) {
        YikeUpdateCoinOneRequestBean bean = new YikeUpdateCoinOneRequestBean(context);
        bean.setOpType(5);
        // Same request id and signing scheme as updateCoinOneCP, with the id set before the auth
        // that depends on it.
        bean.setRequestId(String.format("mgc%s%d", LetoCGC.getLastMatchedGameId(), System.currentTimeMillis()));
        bean.setAuth(MD5.md5(bean.getRequestId() + token).toUpperCase());
        bean.setGameCoinOne(Math.abs(coinOne));

        callback.setShowTs(false);
        callback.setLoadingCancel(false);
        callback.setShowLoading(false);
        callback.setLoadMsg(context.getResources().
                getString(MResource.getIdByName(context, "R.string.loading")));

        String url = "http://api.example/game/gameCoinOne/updateGameCoinOneByGeneralForSdk";
        delayOrNow(context, bean, url, true, true, callback);
    }

    /**
     * A GET through delayOrNow using the coin-one record bean.
     */
    public static void getCoinOneRecord(Context context,
                                               YikeHttpCallback callback) {
        YikeGetCoinOneRecordRequestBean bean = new YikeGetCoinOneRecordRequestBean(context);

        callback.setShowTs(false);
        callback.setLoadingCancel(false);
        callback.setShowLoading(false);
        callback.setLoadMsg(context.getResources().
                getString(MResource.getIdByName(context, "R.string.loading")));

        String url = "http://api.example/game/gameCoinOne/getGameCoinOneFlowRecordForSdk";
        delayOrNow(context, bean, url, false, false, callback);
    }

    /**
     * Reuses the coin-one record bean; only the URL differs from getCoinOneRecord.
     */
    public static void getCoinTwoRecord(Context context,
                                                YikeHttpCallback callback) {
        YikeGetCoinOneRecordRequestBean bean = new YikeGetCoinOneRecordRequestBean(context);

        callback.setShowTs(false);
        callback.setLoadingCancel(false);
        callback.setShowLoading(false);
        callback.setLoadMsg(context.getResources().
                getString(MResource.getIdByName(context, "R.string.loading")));

        String url = "http://api.example/game/gameCoinTwo/getGameCoinTwoFlowRecordForSdk";
        delayOrNow(context, bean, url, false, false, callback);
    }

    /**
     * POST with an encrypted body. Only the bean's own fields are sent, because no setters are
     * called here.
     */
    public static void eraseRank(Context context,
                                 YikeHttpCallback callback) {
        YikeEraseRankRequestBean bean = new YikeEraseRankRequestBean(context);

        callback.setShowTs(false);
        callback.setLoadingCancel(false);
        callback.setShowLoading(false);
        callback.setLoadMsg(context.getResources().
                getString(MResource.getIdByName(context, "R.string.loading")));

        String url = "http://api.example/game/gameCoinOne/updateGameCoinOneForSdk";
        delayOrNow(context, bean, url, true, true, callback);
    }

    /**
     * Builds and sends an encrypted POST directly, without delayOrNow. No credential refresh or
     * deferred user fetch happens here, so the bean goes out with whatever its constructor filled
     * in.
     */
    public static void subCoinTwo(Context context,
                                  int coinTwo,
                                  YikeHttpCallback callback) {
        YikeSubCoinTwoRequestBean bean = new YikeSubCoinTwoRequestBean(context);
        bean.setGameCoinTwo(coinTwo);

        String json = new Gson().toJson(bean);
        // Uses encryptByServerPublicKey, not the encryptByPublicKey that doRequest uses for its
        // encrypted requests.
        String encrypted = YikeRSAUtil.encryptByServerPublicKey(json);
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject();
            jsonObj.put("blackParams", encrypted);
            jsonObj.put("platform", "android");
        } catch (JSONException e) {
        }
        // The wrapper JSON goes into the body with an explicit JSON content type, matching the
        // encrypted branch of doRequest.
        HttpParams postBody = new HttpParams();
        postBody.setContentType("application/json");
        postBody.putJsonParams(jsonObj.toString());

        String url = "http://api.example/game/gameCoinTwo/exchangeForSdk";

        callback.setShowTs(false);
        callback.setLoadingCancel(false);
        callback.setShowLoading(false);
        callback.setLoadMsg(context.getResources().
                getString(MResource.getIdByName(context, "R.string.loading")));

        // Same builder setup as doRequest's POST branch: tagged with the context and not cached.
        new RxVolley.Builder()
                .url(url)
                .params(postBody)
                .contentType(RxVolley.ContentType.JSON)
                .httpMethod(RxVolley.Method.POST)
                .callback(callback)
                .setTag(context)
                .shouldCache(false)
                .doTask();
    }

    /**
     * Same direct encrypted-POST pattern as subCoinTwo, with no login check. type and tid identify
     * what is being recharged.
     */
    public static void recharge(Context context,
                                String type,
                                int tid,
                                YikeHttpCallback callback) {
        YikeRechargeRequestBean bean = new YikeRechargeRequestBean(context);
        bean.setTypeId(tid);
        bean.setType(type);
        String json = new Gson().toJson(bean);
        String encrypted = YikeRSAUtil.encryptByServerPublicKey(json);
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject();
            jsonObj.put("blackParams", encrypted);
            jsonObj.put("platform", "android");
        } catch (JSONException e) {
        }
        HttpParams postBody = new HttpParams();
        postBody.setContentType("application/json");
        postBody.putJsonParams(jsonObj.toString());

        String url = "http://api.example/game/recharge/rechargeForSdk";

        callback.setShowTs(false);
        callback.setLoadingCancel(false);
        callback.setShowLoading(false);
        callback.setLoadMsg(context.getResources().
                getString(MResource.getIdByName(context, "R.string.loading")));

        new RxVolley.Builder()
                .url(url)
                .params(postBody)
                .contentType(RxVolley.ContentType.JSON)
                .httpMethod(RxVolley.Method.POST)
                .callback(callback)
                .setTag(context)
                .shouldCache(false)
                .doTask();
    }

    /**
     * Unlike recharge, this path goes through delayOrNow. It also sets the guid explicitly from
     * LetoCGC before delayOrNow's own checks run.
     */
    public static void rechargeByCoin(Context context,
                                String type,
                                int tid,
                                YikeHttpCallback callback) {
        YikeRechargeRequestBean bean = new YikeRechargeRequestBean(context);
        bean.setGuid(LetoCGC.getCGCGuid());
        bean.setTypeId(tid);
        bean.setType(type);

        String url = "http://api.example/game/recharge/rechargeForGame";

        callback.setShowTs(false);
        callback.setLoadingCancel(false);
        callback.setShowLoading(false);
        callback.setLoadMsg(context.getResources().
                getString(MResource.getIdByName(context, "R.string.loading")));

        delayOrNow(context, bean, url, true, true, callback);
    }

    /**
     * A GET through delayOrNow for the recharge list.
     */
    public static void getRechargeList(Context context,
                                YikeHttpCallback callback) {
        BaseUserRequestBean bean = new BaseUserRequestBean(context);

        String url = "http://api.example/game/recharge/rechargeListForSdk";

        callback.setShowTs(false);
        callback.setLoadingCancel(false);
        callback.setShowLoading(false);
        callback.setLoadMsg(context.getResources().
                getString(MResource.getIdByName(context, "R.string.loading")));

        delayOrNow(context, bean, url, false, false, callback);
    }

    /**
     * Same as getRechargeList but against a different recharge-list endpoint.
     */
    public static void getRechargeListByCoin(Context context,
                                             YikeHttpCallback callback) {
        BaseUserRequestBean bean = new BaseUserRequestBean(context);

        String url = "http://api.example/game/recharge/rechargeListForH5";

        callback.setShowTs(false);
        callback.setLoadingCancel(false);
        callback.setShowLoading(false);
        callback.setLoadMsg(context.getResources().
                getString(MResource.getIdByName(context, "R.string.loading")));

        delayOrNow(context, bean, url, false, false, callback);
    }

    /**
     * POST with an encrypted body that carries only the base user fields.
     */
    public static void requestSignInAward(Context context,
                                          YikeHttpCallback callback) {
        BaseUserRequestBean bean = new BaseUserRequestBean(context);

        String url = "http://api.example/game/task/receiveGameCheckInAwardForSdk";

        callback.setShowTs(false);
        callback.setLoadingCancel(false);
        callback.setShowLoading(false);
        callback.setLoadMsg(context.getResources().
                getString(MResource.getIdByName(context, "R.string.loading")));

        delayOrNow(context, bean, url, true, true, callback);
    }

    /**
     * POST without encryption, so the game id goes out as plain JSON.
     */
    public static void notifyChallengeAwardClaimed(Context context,
                                                  String gameId,
                                                  YikeHttpCallback callback) {
        YikeNotifyChallengeAwardClaimedRequestBean bean = new YikeNotifyChallengeAwardClaimedRequestBean(context);
        bean.setGameId(gameId);

        String url = "http://api.example/game/coupon/updateState";
        callback.setShowTs(false);
        callback.setLoadingCancel(false);
        callback.setShowLoading(false);
        callback.setLoadMsg(context.getResources().
                getString(MResource.getIdByName(context, "R.string.loading")));

        delayOrNow(context, bean, url, true, false, callback);
    }

}
