package com.vallavan.lib.leto;

import android.content.Context;

import com.kymjs.rxvolley.RxVolley;
import com.kymjs.rxvolley.client.HttpParams;
import com.google.gson.Gson;
import com.pelnefen.game.base.bean.LoginResultBean;
import com.pelnefen.game.base.bean.ThirdUser;
import com.pelnefen.game.base.event.GetCoinEvent;
import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.base.http.SdkConstant;
import com.pelnefen.game.base.listener.SyncUserInfoListener;
import com.pelnefen.game.base.login.LoginManager;
import com.pelnefen.game.base.util.BaseAppUtil;
import com.pelnefen.game.base.util.GameUtil;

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

    /**
     * Links the user's account on a third-party game platform (type 1: the H5 game SDK) to the SDK
     * user userId. The server answers that user; the account is kept as the user's ThirdUser
     * (GameUtil.THIRD_USER_INFO), with the user's token, for the calls that name it.
     */
    public static void doSyncThirdGameAccount(final Context context, String userId, int type, final String thirdUserId,
                                              final SyncUserInfoListener listener) {
        HttpParams params = new HttpParams();
        params.put("app_id", BaseAppUtil.getChannelID(context));
        params.put("mgc_mobile", userId);
        params.put("type", String.valueOf(type));
        params.put("guid", thirdUserId);
        RxVolley.post(SdkConstant.BASE_URL + "/api/user/sync_game", params, new HttpCallbackDecode<LoginResultBean>(context, null) {
            @Override
            public void onDataSuccess(LoginResultBean data) {
                if (data == null) {
                    listener.onFail("-1", "empty answer");
                    return;
                }
                ThirdUser thirdUser = new ThirdUser();
                thirdUser.setGuid(thirdUserId);
                thirdUser.setToken(data.getUser_token());
                GameUtil.saveJson(context, new Gson().toJson(thirdUser), GameUtil.THIRD_USER_INFO);
                listener.onSuccess(data);
            }

            @Override
            public void onFailure(String code, String msg) {
                listener.onFail(code, msg);
            }
        });
    }
}
