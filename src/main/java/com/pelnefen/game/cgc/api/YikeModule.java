/*
 * Bridges two Yike operations to script calls. yikeEncryptParams encrypts the plain field of the
 * JSON params with YikeRSAUtil's public-key routine and returns the output synchronously under the
 * key result. updateYikeCoinOne reads a salt and a delta, forwards them to YikeApiUtil and answers
 * asynchronously through the HTTP callback. Both report status 0 on success and 1 on failure.
 */
package com.pelnefen.game.cgc.api;

import android.content.Context;

import com.vallavan.lib.leto.api.AbsModule;
import com.vallavan.lib.leto.api.LetoApi;
import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.pelnefen.game.base.http.YikeHttpCallback;
import com.pelnefen.game.cgc.bean.YikeUpdateCoinOneResultBean;
import com.pelnefen.game.cgc.util.YikeApiUtil;
import com.pelnefen.game.cgc.util.YikeRSAUtil;

import org.json.JSONException;
import org.json.JSONObject;

@LetoApi(names = {
        "yikeEncryptParams",
        "updateYikeCoinOne"
})
public class YikeModule extends AbsModule {

    public YikeModule(Context context){
        super(context);
    }

    public void yikeEncryptParams(String event, String params, final IApiCallback callback){
        try {
            JSONObject json = new JSONObject(params);
            String plain = json.optString("plain");
            // Any exception from parsing or encryption lands in the catch below, so the caller
            // gets status 1 with no data.
            String encrypted = YikeRSAUtil.encryptByPublicKey(plain);
            JSONObject result = new JSONObject();
            result.put("result", encrypted);
            callback.onResult(packageResultData(0, result));
        } catch (Throwable e){
            callback.onResult(packageResultData(1, null));
        }
    }

    /**
     * 更新一课币
     * @param event
     * @param params
     * @param callback
     */
    public void updateYikeCoinOne(String event, String params, final IApiCallback callback){
        try {
            JSONObject json = new JSONObject(params);
            String salt = json.optString("salt");
            // The delta key carries the change amount; optInt gives 0 when it is absent.
            int coinOne = json.optInt("delta");
            // The answer to the caller is sent only from this callback, once the request succeeds
            // or fails.
            YikeApiUtil.updateCoinOneSdk(mContext, coinOne, salt, new YikeHttpCallback<YikeUpdateCoinOneResultBean>(mContext){
                @Override
                public void onDataSuccess(YikeUpdateCoinOneResultBean data) {
                    callback.onResult(packageResultData(0, null));
                }

                @Override
                public void onFailure(String code, String message) {
                    callback.onResult(packageResultData(1, null));
                }
            });
        } catch (JSONException e) {
            // Only a malformed params string reaches this handler; the caller then gets status 1
            // and no request is made.
            e.printStackTrace();
            callback.onResult(packageResultData(1, null));
        }
    }

}
