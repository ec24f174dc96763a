/*
 * Sends a GET request to a given URL, with parameters built from a Gson-serialized
 * BaseRequestBean, and reports the outcome to an optional listener.
 */
package com.vallavan.lib.leto.api.ad;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.kymjs.rxvolley.RxVolley;
import com.vallavan.lib.leto.trace.LetoTrace;
import com.pelnefen.game.base.bean.BaseRequestBean;
import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.base.http.HttpParamsBuild;

public class AdDotManager {


    public static void showDot(final String url, final DotManagerListener listener) {
        LetoTrace.d("DotManager", "Ad Dot Url: " + url);
        // A null or empty URL returns silently, and the listener is not called.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        try {
            BaseRequestBean requestBean = new BaseRequestBean();
            // The request outcome is mapped onto the listener: onDataSuccess becomes onSuccess(),
            // and onFailure runs the base handling first and then calls onFail().
            HttpCallbackDecode dotCallBack = new HttpCallbackDecode<Object>(null,
                    null) {
                @Override
                public void onDataSuccess(Object data) {
                    if (listener != null) {
                        listener.onSuccess();
                    }

                }

                @Override
                public void onFailure(String errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    if (listener != null) {
                        listener.onFail();
                    }
                }

            };

            // A throw while the request is built or issued is reported through onFail(). A throw
            // in the outer block only prints a stack trace and leaves the listener uninformed.
            try {
                RxVolley.get(
                        url,
                        new HttpParamsBuild(new Gson().toJson(requestBean), false).getHttpParams(),
                        dotCallBack);
            } catch (Throwable e) {
                e.printStackTrace();
                if (listener != null) {
                    listener.onFail();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
