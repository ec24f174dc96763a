package com.vallavan.lib.leto;

import android.content.Context;

import com.kymjs.rxvolley.RxVolley;
import com.kymjs.rxvolley.client.HttpParams;
import com.pelnefen.game.base.bean.LoginResultBean;
import com.pelnefen.game.base.event.GetCoinEvent;
import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.base.http.SdkConstant;
import com.pelnefen.game.base.listener.SyncUserInfoListener;
import com.pelnefen.game.base.login.LoginManager;
import com.pelnefen.game.base.util.BaseAppUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Signs the user in with an account of the host app: the server links it to an SDK user, which
 * becomes the signed-in user.
 */
public class MgcAccountManager {

    public static void syncAccount(final Context context, String openid, String accessToken, boolean newAccount,
                                   final SyncUserInfoListener listener) {
        HttpParams params = new HttpParams();
        params.put("app_id", BaseAppUtil.getChannelID(context));
        params.put("mgc_mobile", LoginManager.getUserId(context));
        params.put("open_id", openid);
        params.put("access_token", accessToken);
        params.put("new_account", String.valueOf(newAccount));
        RxVolley.post(SdkConstant.BASE_URL + "/api/user/sync", params, new HttpCallbackDecode<LoginResultBean>(context, null) {
            @Override
            public void onDataSuccess(LoginResultBean data) {
                if (data == null) {
                    listener.onFail("-1", "empty answer");
                    return;
                }
                LoginManager.saveLoginInfo(context, data);
                EventBus.getDefault().post(new GetCoinEvent());
                listener.onSuccess(data);
            }

            @Override
            public void onFailure(String code, String msg) {
                listener.onFail(code, msg);
            }
        });
    }
}
