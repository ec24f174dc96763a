/*
 * Wraps each coin endpoint of the SDK server in a static method. Each method starts from a fresh
 * set of the user's parameters, adds the endpoint's own fields and sends a GET or POST through
 * RxVolley. Calls whose answer changes coin state go through Forward, which decodes the answer,
 * runs the endpoint's handle step and then passes the answer to the caller. The other calls hand
 * the caller's callback straight to RxVolley. Report calls either pass a null callback or give no
 * caller callback to Forward.
 */
package com.vallavan.lib.leto.mgc.util;

import android.content.Context;

import com.google.gson.Gson;
import com.kymjs.rxvolley.RxVolley;
import com.kymjs.rxvolley.client.HttpParams;
import com.pelnefen.game.base.event.GetCoinEvent;
import com.pelnefen.game.base.event.UserCoinUpdatedEvent;
import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.base.http.HttpParamsBuild;
import com.pelnefen.game.base.http.SdkConstant;
import com.vallavan.lib.leto.mgc.bean.AddCoinResultBean;
import com.vallavan.lib.leto.mgc.bean.BaseUserRequestBean;
import com.vallavan.lib.leto.mgc.bean.GameLevelResultBean;
import com.vallavan.lib.leto.mgc.bean.GameTaskResultBean;
import com.vallavan.lib.leto.mgc.bean.GetUserBankInfoResultBean;
import com.vallavan.lib.leto.mgc.bean.GetUserCoinResultBean;
import com.vallavan.lib.leto.mgc.bean.PreAddCoinResultBean;
import com.vallavan.lib.leto.mgc.bean.WithdrawHistoryResultBean;
import com.vallavan.lib.leto.mgc.bean.WithdrawListResultBean;
import com.vallavan.lib.leto.mgc.bean.WithdrawResultBean;
import com.vallavan.lib.leto.mgc.model.MGCSharedModel;
import com.vallavan.lib.leto.mgc.thirdparty.ExchangeResult;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Type;
import java.util.List;

/**
 * The SDK server's coin API: the user's coins, adding coins, cash-out, bank account, history,
 * daily tasks and game upgrade settings. Answers that change the user's coins update
 * MGCSharedModel and post UserCoinUpdatedEvent before the caller hears of them.
 */
public class MGCApiUtil {

    /**
     * Joins the base URL, the /api/mgc prefix and the path; for example, "/coin/add" becomes
     * BASE_URL + "/api/mgc/coin/add".
     */
    private static String url(String path) {
        return SdkConstant.BASE_URL + "/api/mgc" + path;
    }

    /**
     * Each call builds its own HttpParams from the user request bean serialized to JSON, so fields
     * one endpoint puts are not seen by another request.
     */
    private static HttpParams params(Context context) {
        return new HttpParamsBuild(new Gson().toJson(new BaseUserRequestBean(context)), false).getHttpParams();
    }

    /**
     * The answer refreshes the fields MGCSharedModel.update takes and marks the coin config as
     * loaded before the caller sees it.
     */
    public static void getUserCoin(Context context, HttpCallbackDecode<GetUserCoinResultBean> callback) {
        RxVolley.get(url("/coin"), params(context), new Forward<GetUserCoinResultBean>(context, callback, GetUserCoinResultBean.class) {
            @Override
            void handle(GetUserCoinResultBean data) {
                MGCSharedModel.update(data);
            }
        });
    }

    /**
     * Redeems coins with a token, such as the one in preAddCoin's answer, instead of an order id.
     */
    public static void addCoin(Context context, String appId, int amount, String token, int scene,
                               HttpCallbackDecode<AddCoinResultBean> callback) {
        HttpParams params = params(context);
        params.put("coins_token", token);
        postAddCoin(context, appId, amount, scene, params, callback);
    }

    /**
     * The order-based claim; the order id is sent as its decimal text, so 0 goes as "0".
     */
    public static void addCoin(Context context, String appId, int amount, String trackId, int scene, int orderId,
                               HttpCallbackDecode<AddCoinResultBean> callback) {
        HttpParams params = params(context);
        params.put("track_id", trackId);
        params.put("order_id", String.valueOf(orderId));
        postAddCoin(context, appId, amount, scene, params, callback);
    }

    /**
     * Uses the same add endpoint, with a credit field in place of a token or order id.
     */
    public static void addCoinByCredit(Context context, String appId, int amount, int scene, int credit,
                                       HttpCallbackDecode<AddCoinResultBean> callback) {
        HttpParams params = params(context);
        params.put("credit", String.valueOf(credit));
        postAddCoin(context, appId, amount, scene, params, callback);
    }

    /**
     * The shared tail of the three add calls: it puts game, amount and scene into the caller's
     * params and posts to /coin/add.
     */
    private static void postAddCoin(Context context, String appId, int amount, int scene, HttpParams params,
                                    HttpCallbackDecode<AddCoinResultBean> callback) {
        params.put("game_id", appId);
        params.put("coins", String.valueOf(amount));
        params.put("scene", String.valueOf(scene));
        RxVolley.post(url("/coin/add"), params, new Forward<AddCoinResultBean>(context, callback, AddCoinResultBean.class) {
            @Override
            void handle(AddCoinResultBean data) {
                // myCoin stays the balance before this reward, which a reward's dialog counts on
                // top of it; the views that show the balance fetch it again.
                MGCSharedModel.todayCoin += data.getAdd_coins();
                // Posted on every successful add that returns data. Forward then posts
                // UserCoinUpdatedEvent and calls the caller back, in that order.
                EventBus.getDefault().post(new GetCoinEvent());
            }
        });
    }

    /**
     * Asks how many coins the play time earns; the answer's token redeems them through addCoin.
     */
    public static void preAddCoin(Context context, String appId, int todaySec, int gameSec, int scene,
                                  HttpCallbackDecode<PreAddCoinResultBean> callback) {
        // The caller's callback goes straight to RxVolley, so this answer changes no shared state.
        HttpParams params = params(context);
        params.put("game_id", appId);
        params.put("today_time", String.valueOf(todaySec));
        params.put("game_time", String.valueOf(gameSec));
        params.put("scene", String.valueOf(scene));
        RxVolley.post(url("/coin/pre_add"), params, callback);
    }

    /**
     * Tells the server what the host minted; the null callback means the answer is not read.
     */
    public static void reportThirdpartyMintage(Context context, String appId, int gameSec, int coin, int scene) {
        HttpParams params = params(context);
        params.put("game_id", appId);
        params.put("game_time", String.valueOf(gameSec));
        params.put("coins", String.valueOf(coin));
        params.put("scene", String.valueOf(scene));
        RxVolley.post(url("/thirdparty/mintage"), params, null);
    }

    /**
     * The whole ExchangeResult is sent as one JSON field. The answer refreshes the shared coins,
     * and there is no caller to notify.
     */
    public static void reportThirdpartyExchange(Context context, ExchangeResult result) {
        HttpParams params = params(context);
        params.put("exchange", new Gson().toJson(result));
        RxVolley.post(url("/thirdparty/exchange"), params, new Forward<GetUserCoinResultBean>(context, null, GetUserCoinResultBean.class) {
            @Override
            void handle(GetUserCoinResultBean data) {
                MGCSharedModel.update(data);
            }
        });
    }

    public static void getWithdrawList(Context context, HttpCallbackDecode<WithdrawListResultBean> callback) {
        RxVolley.get(url("/withdraw/points"), params(context), callback);
    }

    /**
     * The answer's remaining coins become myCoin; the other shared fields keep their values until
     * the next getUserCoin.
     */
    public static void withdraw(Context context, int pointId, HttpCallbackDecode<WithdrawResultBean> callback) {
        HttpParams params = params(context);
        params.put("point_id", String.valueOf(pointId));
        RxVolley.post(url("/withdraw"), params, new Forward<WithdrawResultBean>(context, callback, WithdrawResultBean.class) {
            @Override
            void handle(WithdrawResultBean data) {
                MGCSharedModel.myCoin = data.getRemain_coins();
            }
        });
    }

    /**
     * @param type 0 coins earned in games, 1 coins earned in mini games, 2 withdrawals
     */
    public static void getWithdrawHistory(Context context, int type, int page,
                                          HttpCallbackDecode<WithdrawHistoryResultBean> callback) {
        HttpParams params = params(context);
        params.put("type", String.valueOf(type));
        params.put("page", String.valueOf(page));
        RxVolley.get(url("/withdraw/history"), params, callback);
    }

    public static void getUserBankInfo(Context context, HttpCallbackDecode<GetUserBankInfoResultBean> callback) {
        RxVolley.get(url("/bank"), params(context), callback);
    }

    /**
     * Saving returns the same bank-info type as reading, so one screen can handle both answers.
     */
    public static void saveBankAccount(Context context, String bankCode, String account, String realName,
                                       HttpCallbackDecode<GetUserBankInfoResultBean> callback) {
        HttpParams params = params(context);
        params.put("bank_code", bankCode);
        params.put("bank_account", account);
        params.put("real_name", realName);
        RxVolley.post(url("/bank/save"), params, callback);
    }

    public static void getGameUpgradeSettings(Context context, String appId,
                                              HttpCallbackDecode<List<GameLevelResultBean>> callback) {
        HttpParams params = params(context);
        params.put("game_id", appId);
        RxVolley.get(url("/game/upgrade"), params, callback);
    }

    public static void getDailyTasks(Context context, String gameId, HttpCallbackDecode<List<GameTaskResultBean>> callback) {
        HttpParams params = params(context);
        params.put("game_id", gameId);
        RxVolley.get(url("/task/daily"), params, callback);
    }

    /**
     * Reports progress on a task, or, with no progress given, that its reward was claimed.
     */
    public static void reportTaskStatus(Context context, String gameId, String taskId, String progress,
                                        HttpCallbackDecode callback) {
        HttpParams params = params(context);
        params.put("game_id", gameId);
        params.put("task_id", taskId);
        params.put("progress", progress);
        RxVolley.post(url("/task/report"), params, callback);
    }

    /**
     * Decodes the answer itself, handles it, then hands it on to the caller's callback, which may
     * be null.
     */
    private abstract static class Forward<T> extends HttpCallbackDecode<T> {
        /**
         * The caller's callback; it may be null, and every hook checks for that before forwarding.
         */
        private final HttpCallbackDecode<T> mTarget;

        /**
         * Passing the type lets this object decode the answer itself, even when target is null.
         */
        Forward(Context context, HttpCallbackDecode<T> target, Type type) {
            super(context, null, type);
            mTarget = target;
        }

        /**
         * Runs only for a non-null decoded answer, before UserCoinUpdatedEvent is posted and
         * before the caller hears of it.
         */
        abstract void handle(T data);

        @Override
        public void onPreStart() {
            if (mTarget != null) {
                mTarget.onPreStart();
            }
        }

        @Override
        public void onDataSuccess(T data) {
            // A null answer skips handle and the event but is still passed on, so callers must
            // accept null data.
            if (data != null) {
                handle(data);
                EventBus.getDefault().post(new UserCoinUpdatedEvent());
            }
            if (mTarget != null) {
                mTarget.onDataSuccess(data);
            }
        }

        @Override
        public void onFailure(String code, String msg) {
            // A failure changes no shared state and is only passed on.
            if (mTarget != null) {
                mTarget.onFailure(code, msg);
            }
        }

        @Override
        public void onFinish() {
            if (mTarget != null) {
                mTarget.onFinish();
            }
        }
    }
}
