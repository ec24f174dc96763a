/*
 * Asks the property endpoint about one user id, and passes the decoded MgcPropertyResultBean, or
 * the failure code and message, to a CallBack.
 */
package com.pelnefen.game.base.interact;

import android.content.Context;

import com.kymjs.rxvolley.RxVolley;
import com.kymjs.rxvolley.client.HttpParams;
import com.pelnefen.game.base.bean.MgcPropertyResultBean;
import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.base.http.SdkApi;

/**
 * Reads the user's property from the server.
 */
public class PropertyInteract {

    public interface CallBack {
        void onFail(String code, String desc);

        void onSuccess(MgcPropertyResultBean model);
    }

    public void loadMgcProperty(Context context, String userId, final CallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("mgc_mobile", userId);
        RxVolley.get(SdkApi.getUserProperty(), params, new HttpCallbackDecode<MgcPropertyResultBean>(context, null) {
            @Override
            public void onDataSuccess(MgcPropertyResultBean data) {
                // Null when the answer has code 200 but no data; unlike GetRecommentGameInteract,
                // this is passed on as a success.
                callBack.onSuccess(data);
            }

            @Override
            public void onFailure(String code, String msg) {
                // Replaces HttpCallbackDecode's logging and toast with the callback alone.
                callBack.onFail(code, msg);
            }
        });
    }
}
