/*
 * Checks a mobile number and SMS code, then posts a login request and reports the result through
 * LoginListener. submitLogin rejects bad input locally with codes "-1" and "-2" before any network
 * call. Otherwise it serializes a LoginMobileRequestBean with Gson and sends it with RxVolley. A
 * non-null decoded result is stored, the account is recorded and a GetCoinEvent is posted before
 * onSuccess is called.
 */
package com.pelnefen.game.base.login;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.kymjs.rxvolley.RxVolley;
import com.pelnefen.game.base.bean.LoginMobileRequestBean;
import com.pelnefen.game.base.bean.LoginResultBean;
import com.pelnefen.game.base.db.impl.UserLoginInfodao;
import com.pelnefen.game.base.event.GetCoinEvent;
import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.base.http.HttpParamsBuild;
import com.pelnefen.game.base.http.SdkApi;
import com.pelnefen.game.base.util.MResource;
import com.pelnefen.game.base.util.RegExpUtil;

import org.greenrobot.eventbus.EventBus;

public class LoginInteract {

    /**
     * onFail receives either a local validation code ("-1" or "-2") or the errorNo and message
     * from HttpCallbackDecode.
     */
    public interface LoginListener {
        void onSuccess(LoginResultBean data);
        void onFail(String code, String message);
    }

    /**
     * The listener may be null, in which case all outcomes are dropped silently; context must be
     * non-null because it supplies the error strings and the loading message.
     */
    public static void submitLogin(final Context context, final String account, final String smsCode, final LoginListener onLoginListener) {
        if (!RegExpUtil.isMobileNumber(account)) {
            if (onLoginListener != null) {
                onLoginListener.onFail("-1", context.getString(MResource.getIdByName(context, "R.string.leto_error_phone_format")));
            }
            return;
        }


        if (TextUtils.isEmpty(smsCode)) {
            if (onLoginListener != null) {
                onLoginListener.onFail("-2", context.getString(MResource.getIdByName(context, "R.string.leto_error_verify_code_null")));
            }
            return;
        }

        LoginMobileRequestBean requestBean = new LoginMobileRequestBean();
        // The request carries the user id and token LoginManager currently holds, together with
        // the entered number and code.
        requestBean.setMgc_mobile(LoginManager.getUserId(context));
        requestBean.setMobile(account);
        requestBean.setSmscode(smsCode);
        requestBean.setSmstype("2");
        requestBean.setUser_token(LoginManager.getUserToken(context));
        Gson gson = new Gson();
        String jsonStr = gson.toJson(requestBean);
        HttpParamsBuild httpParamsBuild = new HttpParamsBuild(jsonStr);
        HttpCallbackDecode<LoginResultBean> httpCallback = new HttpCallbackDecode<LoginResultBean>(context, httpParamsBuild.getAuthkey()) {

            @Override
            public void onDataSuccess(LoginResultBean data) {
                // A null decoded result triggers neither saving nor any listener call, so the
                // caller hears nothing in that case.
                if (data != null) {
                    LoginManager.saveLoginInfo(context, data);
                    // Stores the account with an empty second value; MgcLoginDialog reads the last
                    // stored entry to prefill its phone field.
                    UserLoginInfodao.getInstance(context).saveUserLoginInfo(account,"");
                    EventBus.getDefault().post(new GetCoinEvent());
                    if (onLoginListener != null) {
                        onLoginListener.onSuccess(data);
                    }
                }
            }

            @Override
            public void onFailure(String errorNo, String msg) {
                if (onLoginListener != null) {
                    onLoginListener.onFail(errorNo, msg);
                }
            }
        };
        httpCallback.setShowTs(true);
        // The loading indicator cannot be cancelled while the request runs.
        httpCallback.setLoadingCancel(false);
        httpCallback.setShowLoading(true);
        httpCallback.setLoadMsg(context.getResources().getString(MResource.getIdByName(context, "R.string.loading_login")));
        RxVolley.post(SdkApi.getLoginRegister(), httpParamsBuild.getHttpParams(), httpCallback);
    }
}
