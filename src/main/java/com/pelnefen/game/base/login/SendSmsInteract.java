/*
 * Requests an SMS verification code for a mobile number and reports the result through
 * SendSmsListener. sendSMS checks the number locally, serializes an SmsSendRequestBean with Gson
 * and posts it with RxVolley, showing a loading indicator that cannot be cancelled while it runs.
 */
package com.pelnefen.game.base.login;

import android.content.Context;

import com.google.gson.Gson;
import com.kymjs.rxvolley.RxVolley;
import com.pelnefen.game.base.bean.SmsSendRequestBean;
import com.pelnefen.game.base.bean.SmsSendResultBean;
import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.base.http.HttpParamsBuild;
import com.pelnefen.game.base.http.SdkApi;
import com.pelnefen.game.base.util.MResource;
import com.pelnefen.game.base.util.RegExpUtil;
import com.pelnefen.game.base.util.ToastUtil;

public class SendSmsInteract {

    public interface SendSmsListener {
        void onSuccess();
        void onFail(String code, String message);
    }

    public static void sendSMS(final Context context, String mobile, final SendSmsListener onSendSmsListener) {
        // An invalid number only shows a toast; neither listener method is called.
        if (!RegExpUtil.isMobileNumber(mobile)) {
            ToastUtil.s(context, "请输入正确的手机号");
            return;
        }
        SmsSendRequestBean requestBean = new SmsSendRequestBean();
        // The request carries the current user token and uses the same smstype value as the login
        // request in LoginInteract.
        requestBean.setUser_token(LoginManager.getUserToken(context));
        requestBean.setMobile(mobile);
        requestBean.setSmstype("2");
        Gson gson  = new Gson();
        String jsonStr = gson.toJson(requestBean);
        HttpParamsBuild httpParamsBuild = new HttpParamsBuild(jsonStr);
        HttpCallbackDecode<SmsSendResultBean> httpCallback = new HttpCallbackDecode<SmsSendResultBean>(context,httpParamsBuild.getAuthkey()) {

            @Override
            public void onDataSuccess(SmsSendResultBean data) {
                // onSuccess fires only for a non-null decoded result and passes no data;
                // MgcLoginDialog starts its countdown from it.
                if (data != null && onSendSmsListener != null) {
                    onSendSmsListener.onSuccess();
                }
            }

            @Override
            public void onFailure(String errorNo, String msg) {
                // Server or network errors pass errorNo and msg through unchanged.
                if (onSendSmsListener != null) {
                    onSendSmsListener.onFail(errorNo, msg);
                }
            }
        };
        httpCallback.setShowTs(true);
        httpCallback.setLoadingCancel(false);
        httpCallback.setShowLoading(true);
        httpCallback.setLoadMsg(context.getResources().getString(MResource.getIdByName(context, "R.string.loading")));
        RxVolley.post(SdkApi.getSendCode(), httpParamsBuild.getHttpParams(), httpCallback);
    }
}
