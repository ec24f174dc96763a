/*
 * Asks the server to grant a coin reward for a game and an ad, on behalf of the stored third-party
 * user. The common parameters plus gameid, adId, guid and token are serialized with Gson and sent
 * as one "data" value on a GET to the addCoin endpoint. The reply is parsed in the OkHttp callback
 * and reported through IRewardCallBack: onSuccess(desc, coin) when the server code is 1000,
 * otherwise onFail with a code from "-1" to "-4". When no user is stored, no request is sent.
 */
package com.vallavan.lib.leto.api.ad;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vallavan.lib.leto.trace.LetoTrace;
import com.pelnefen.game.base.ad.util.YikeUtil;
import com.pelnefen.game.base.bean.ThirdUser;
import com.pelnefen.game.base.http.SdkApi;
import com.pelnefen.game.base.util.GameUtil;
import com.pelnefen.game.base.util.OkHttpUtil;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardInteract {

    /**
     * onFail codes: "-1" network failure or empty response, "-2" server code other than 1000, "-3"
     * JSON that cannot be parsed or lacks a field, "-4" any other throwable.
     */
    public interface IRewardCallBack {
        void onSuccess(String desc, String coin);
        void onFail(String errorCode, String errorMsg);
    }

    public static void getCoin(Context context, String gameid, String adId, IRewardCallBack callBack) {
        ThirdUser thirdUser = GameUtil.getThirdUserInfo(context);
        // Returning here never calls callBack, so a caller waiting on it gets no result at all.
        if (thirdUser == null) {
            return;
        }
        Map<String, Object> params = YikeUtil.buildCommonParams(context);
        params.put("gameid", gameid);
        // TextUtils.isEmpty treats null and "" alike, so both are sent as "0".
        params.put("adId", TextUtils.isEmpty(adId) ? "0" : adId);
        params.put("guid", thirdUser.getGuid());
        params.put("token", thirdUser.getToken());
        Gson gson = new Gson();
        String dataJson = gson.toJson(params);
        // The whole parameter map is passed as the value of a single "data" URL parameter, not as
        // separate fields.
        String url = OkHttpUtil.appendUrlParam(SdkApi.addCoin(), "data", dataJson);
        OkHttpUtil.get(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                if (callBack != null) {
                    callBack.onFail("-1", "获取奖励失败！");
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // An empty body is reported with the same "-1" as a network failure.
                    if (response == null || response.body() == null) {
                        if (callBack != null) callBack.onFail("-1", "server response is null");
                        return;
                    }
                    // The body stream is consumed by string(), so the text is read once and kept
                    // in resp.
                    String resp = response.body().string();
                    LetoTrace.d("getCoin", "resp: " + resp);
                    JSONObject data = new JSONObject(resp);
                    // getInt throws JSONException when "code" is missing or not numeric, which
                    // ends in onFail("-3"); for example {"code":1001} gives "-2", and
                    // {"code":1000,"data":{"desc":"d","coin":"5"}} gives onSuccess("d","5").
                    int code = data.getInt("code");
                    // Only code 1000 counts as success. onSuccess receives the reward's desc first
                    // and its coin value second.
                    if (code == 1000) {
                        // A missing "data", "desc" or "coin" also throws JSONException and ends in
                        // "-3".
                        JSONObject rewardInfo = data.getJSONObject("data");
                        String desc = rewardInfo.getString("desc");
                        String coin = rewardInfo.getString("coin");
                        if (callBack != null) {
                            callBack.onSuccess(desc, coin);
                        }
                        return;
                    }
                    if (callBack != null) {
                        callBack.onFail("-2", "获取奖励失败！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callBack != null) {
                        callBack.onFail("-3", "获取奖励失败！");
                    }
                } catch (Throwable e2) {
                    e2.printStackTrace();
                    if (callBack != null) {
                        callBack.onFail("-4", "未知异常");
                    }
                }
            }
        });


    }
}
