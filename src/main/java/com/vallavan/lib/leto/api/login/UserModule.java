/*
 * Backs the user, session and exit calls listed in the annotation. login requests a code from the
 * server and stores it in AppConfig. getUserInfo and code2Session send that code, so login must
 * run first. code2Session saves the returned session_key in shared preferences and as AppConfig's
 * user token, and checkSession sends AppConfig's user token. Requests go out through RxVolley.get
 * with a Gson-serialized bean wrapped by HttpParamsBuild. Each reply becomes result code 0 for
 * success or 1 for failure, delivered through handlerCallBackResult. getUserInfo caches user info
 * in a file and falls back to that cache when the server returns nothing or fails.
 */
package com.vallavan.lib.leto.api.login;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.kymjs.rxvolley.RxVolley;
import com.vallavan.lib.leto.api.AbsModule;
import com.vallavan.lib.leto.api.LetoApi;
import com.vallavan.lib.leto.api.PendingApiInvocation;
import com.vallavan.lib.leto.api.bean.JsCode2SessionRequestBean;
import com.vallavan.lib.leto.api.bean.UserInfoRequestBean;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.vallavan.lib.leto.trace.LetoTrace;
import com.vallavan.lib.leto.utils.SharePreferencesUtil;
import com.pelnefen.game.base.bean.BaseRequestBean;
import com.pelnefen.game.base.bean.LoginRequestBean;
import com.pelnefen.game.base.bean.MgcPropertyResultBean;
import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.base.http.HttpParamsBuild;
import com.pelnefen.game.base.http.SdkApi;
import com.pelnefen.game.base.interact.PropertyInteract;
import com.pelnefen.game.base.login.LoginManager;
import com.pelnefen.game.base.util.BaseAppUtil;
import com.pelnefen.game.base.util.GameUtil;

import org.json.JSONException;
import org.json.JSONObject;

@LetoApi(names = {
        "login",
        "getUserInfo",
        "webapi_getuserinfo",
        "checkSession",
        "code2Session",
        "exitMiniProgram",
        "authorize",
        "getUserProperty",
        "refreshSession"
})
public class UserModule extends AbsModule {
    private static final String TAG = "UserModule";
    // Used only as a gate: login, getUserInfo and checkSession report code 1 when it is empty.
    private String mTempDir;
    private AppConfig mAppConfig;

    public UserModule(Context context, AppConfig appConfig) {
        super(context);

        mAppConfig = appConfig;
        mTempDir = mAppConfig.getMiniAppTempPath(context);
    }

    // Only the "scope.record" scope, compared case-insensitively, checks a runtime permission. Any
    // other scope is answered with code 0 at once.
    public void authorize(final String event, final String paramJsonStr, final IApiCallback callback) {
        JSONObject data = new JSONObject();
        try {
            JSONObject param = new JSONObject(paramJsonStr);
            String scope = param.optString("scope");
            if ("scope.record".equalsIgnoreCase(scope)) {
                if (ContextCompat.checkSelfPermission(mContext, "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED) {
                    data.put("errMsg", "OK");
                    callback.onResult(packageResultData(0, null));
                } else {
                    final PendingApiInvocation invocation = new PendingApiInvocation();
                    invocation.event = event;
                    invocation.params = paramJsonStr;
                    invocation.callback = callback;
                    // Without RECORD_AUDIO, the event, parameters and callback are handed to the
                    // container so the call can be answered after the permission request. This
                    // method does not invoke the callback itself.
                    mLetoContainer.onPermissionRequested(new String[]{"android.permission.RECORD_AUDIO"}, invocation);
                }

            } else {
                data.put("errMsg", "OK");
                callback.onResult(packageResultData(0, null));
            }
        } catch (JSONException e) {
            // Malformed paramJsonStr is answered with code 1.
            callback.onResult(packageResultData(1, null));
        }
    }

    public void login(final String event, final String paramJsonStr, final IApiCallback callback) {
        String loginUrl = SdkApi.getCode();
        // An empty temp directory or login URL gives code 1 immediately, without a network
        // request.
        if (TextUtils.isEmpty(mTempDir) || TextUtils.isEmpty(loginUrl))
            callback.onResult(packageResultData(event, 1, null));
        else
            try {
                LoginRequestBean bean = new LoginRequestBean();
                // The request carries LoginManager's user id as the mobile field, its user token,
                // and the app id from AppConfig.
                bean.setMobile(LoginManager.getUserId(mContext));
                bean.setUser_token(LoginManager.getUserToken(mContext));
                bean.setApp_id(mAppConfig.getAppId());
                LetoTrace.d(TAG, "login req, app id: " + mAppConfig.getAppId());
                HttpCallbackDecode<Object> httpCallback = new HttpCallbackDecode<Object>(mContext, null) {
                    @Override
                    public void onDataSuccess(Object data) {
                        try {
                            if (data != null) {
                                // The decoded reply is serialized back to JSON with Gson so its
                                // "code" field can be read through org.json.
                                String json = new Gson().toJson(data);
                                JSONObject retObj = new JSONObject(json);
                                String code = retObj.optString("code");
                                // A non-empty code is stored in AppConfig for later calls, and the
                                // whole reply is returned. For example, {"code":"abc"} leads to
                                // setCode("abc") and code 0 with that object. An empty or missing
                                // code gives code 1.
                                if (!TextUtils.isEmpty(code)) {
                                    mAppConfig.setCode(code);
                                    handlerCallBackResult(callback, event, 0, retObj);
                                } else {
                                    handlerCallBackResult(callback, event, 1, null);
                                }
                            } else
                                handlerCallBackResult(callback, event, 1, null);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A parse error is reported as code 1, and no code is stored.
                            handlerCallBackResult(callback, event, 1, null);
                        }
                    }

                    @Override
                    public void onFailure(String errNo, String strMsg) {
                        // 登录接口失败
                        JSONObject failObj = new JSONObject();
                        try {
                            String errMsg = "未知错误";
                            if (!TextUtils.isEmpty(strMsg))
                                errMsg = strMsg;
                            // The failure payload's "fail" key holds the server message, or a
                            // fixed default when that message is empty.
                            failObj.put("fail", errMsg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        handlerCallBackResult(callback, event, 1, failObj);
                    }
                };
                // The same bean-to-JSON-to-HttpParamsBuild pattern is used by getUserInfo,
                // code2Session and checkSession.
                HttpParamsBuild httpParamsBuild = new HttpParamsBuild(new Gson().toJson(bean), false);
                RxVolley.get(loginUrl, httpParamsBuild.getHttpParams(), httpCallback);
            } catch (Exception e) {
                callback.onResult(packageResultData(event, 1, null));
            }
    }

    public void getUserInfo(final String event, final String paramJsonStr, final IApiCallback callback) {
        String userInfoUrl = SdkApi.getUserInfo();
        if (TextUtils.isEmpty(mTempDir) || TextUtils.isEmpty(userInfoUrl))
            callback.onResult(packageResultData(event, 1, null));
        else
            try {
                UserInfoRequestBean bean = new UserInfoRequestBean();
                bean.setFrom_app_id(BaseAppUtil.getChannelID(mContext));
                bean.setApp_id(mAppConfig.getAppId());
                // Sends the code stored by a previous login, along with the channel id, app id and
                // user id.
                bean.setCode(mAppConfig.getCode());
                bean.setMgc_mobile(LoginManager.getUserId(mContext));
                HttpCallbackDecode<Object> httpCallback = new HttpCallbackDecode<Object>(mContext, null) {
                    @Override
                    public void onDataSuccess(Object data) {
                        if (data != null) {
                            String json = new Gson().toJson(data);
                            // A successful reply is cached under "GAME_USER_INFO" before it is
                            // returned, so later failures can fall back to it.
                            GameUtil.saveJson(mContext, json, "GAME_USER_INFO");

                            JSONObject obj = null;
                            try {
                                // If parsing fails, obj stays null but the result is still code 0.
                                obj = new JSONObject(json);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            handlerCallBackResult(callback, event, 0, obj);
                        } else {
                            // A null reply falls back to the cached JSON. Code 1 is reported only
                            // when no cache exists.
                            String userInfoJson = GameUtil.loadStringFromFile(mContext, "GAME_USER_INFO");
                            if (!TextUtils.isEmpty(userInfoJson)) {
                                JSONObject obj = null;
                                try {
                                    obj = new JSONObject(userInfoJson);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                handlerCallBackResult(callback, event, 0, obj);
                            } else {
                                handlerCallBackResult(callback, event, 1, null);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errNo, String strMsg) {
                        // 接口失败
                        String userInfoJson = GameUtil.loadStringFromFile(mContext, "GAME_USER_INFO");
                        // On a network or server failure, cached user info is still returned with
                        // code 0 when present.
                        if (!TextUtils.isEmpty(userInfoJson)) {
                            JSONObject obj = null;
                            try {
                                obj = new JSONObject(userInfoJson);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            handlerCallBackResult(callback, event, 0, obj);
                        } else {
                            handlerCallBackResult(callback, event, 1, null);
                        }
                    }
                };
                HttpParamsBuild httpParamsBuild = new HttpParamsBuild(new Gson().toJson(bean), false);
                RxVolley.get(userInfoUrl, httpParamsBuild.getHttpParams(), httpCallback);
            } catch (Exception e) {
                callback.onResult(packageResultData(event, 1, null));
            }
    }

    /**
     * Serves "webapi_getuserinfo".
     */
    public void getuserinfo(final String event, final String paramJsonStr, final IApiCallback callback) {
        // Forwards to getUserInfo unchanged, so both API names behave the same.
        getUserInfo(event, paramJsonStr, callback);
    }

    public void refreshSession(final String event, final String paramJsonStr, final IApiCallback callback) {
        // Forwards unchanged, so a refresh performs a full code2Session exchange.
        code2Session(event, paramJsonStr, callback);
    }

    /**
     * 返回fail调用失败，返回ok调用成功
     */
    public void code2Session(final String event, final String paramJsonStr, final IApiCallback callback) {
        // Unlike login, there is no temp directory or URL gate here; problems surface through the
        // request callbacks.
        String code2SessionUrl = SdkApi.code2Session();
        try {
            JsCode2SessionRequestBean bean = new JsCode2SessionRequestBean();
            bean.setAppid(mAppConfig.getAppId());
            bean.setGrant_type("1");
            bean.setSecret("1");
            // js_code is the code saved by login.
            bean.setJs_code(mAppConfig.getCode());
            HttpCallbackDecode<Object> httpCallback = new HttpCallbackDecode<Object>(mContext, null) {
                @Override
                public void onDataSuccess(Object data) {
                    if (data != null) {
                        String json = new Gson().toJson(data);

                        try {
                            // optString yields an empty string when session_key is missing, and
                            // that empty value is then stored and returned with code 0.
                            String sessionKey = new JSONObject(json).optString("session_key");
                            // The preference key embeds the app id; for app id 1001 it is
                            // "leto_1001_session_key".
                            SharePreferencesUtil.saveString(mContext, "leto_" + mAppConfig.getAppId() + "_session_key", sessionKey);
                            JSONObject obj = new JSONObject();
                            obj.put("session_key", sessionKey);
                            // The session key also becomes AppConfig's user token.
                            mAppConfig.setUserToken(sessionKey);
                            handlerCallBackResult(callback, event, 0, obj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            handlerCallBackResult(callback, event, 1, null);
                        }
                    } else {
                        handlerCallBackResult(callback, event, 1, null);
                    }
                }

                @Override
                public void onFailure(String errNo, String strMsg) {
                    JSONObject data = new JSONObject();
                    try {
                        strMsg = (strMsg == null ? "code2Session onFailure" : strMsg);
                        data.put("exception", strMsg);
                        // Any failure reaches the callback as code 1 with no payload.
                        handlerCallBackResult(callback, event, 1, null);
                    } catch (Exception e) {
                        LetoTrace.w(TAG, "code2Session failed, assemble exception message to json error!");
                    }

                }
            };
            HttpParamsBuild httpParamsBuild = new HttpParamsBuild(new Gson().toJson(bean), false);
            RxVolley.get(code2SessionUrl, httpParamsBuild.getHttpParams(), httpCallback);
        } catch (Exception e) {
            e.printStackTrace();
            // Synchronous errors while building the request are also reported as code 1.
            handlerCallBackResult(callback, event, 1, null);
        }
    }


    /**
     * 返回fail调用失败，返回ok调用成功
     */
    public void checkSession(final String event, final String paramJsonStr, final IApiCallback callback) {
        String checkSessionUrl = SdkApi.checkSession();
        if (TextUtils.isEmpty(mTempDir) || TextUtils.isEmpty(checkSessionUrl)) {
            callback.onResult(packageResultData(event, 1, null));
        } else {
            try {
                BaseRequestBean bean = new BaseRequestBean();
                // Sends AppConfig's user token.
                bean.setUser_token(mAppConfig.getUserToken(mContext));
                HttpCallbackDecode<Object> httpCallback = new HttpCallbackDecode<Object>(mContext, null) {
                    @Override
                    public void onDataSuccess(Object data) {
                        if (data != null) {
                            String json = new Gson().toJson(data);
                            try {
                                JSONObject retObj = new JSONObject(json);
                                // A status of exactly 1 maps to code 0. Any other status,
                                // including a missing key that optInt reads as 0, maps to code 1.
                                int status = retObj.optInt("status");
                                if (status == 1) {
                                    handlerCallBackResult(callback, event, 0, null);
                                } else {
                                    handlerCallBackResult(callback, event, 1, null);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                handlerCallBackResult(callback, event, 1, null);
                            }
                        } else {
                            handlerCallBackResult(callback, event, 1, null);
                        }
                    }

                    @Override
                    public void onFailure(String errNo, String strMsg) {
                        JSONObject data = new JSONObject();
                        try {
                            strMsg = (strMsg == null ? "checkSession onFailure" : strMsg);
                            data.put("exception", strMsg);
                            // Failures are reported as code 1 with no payload.
                            handlerCallBackResult(callback, event, 1, null);
                        } catch (Exception e) {
                            LetoTrace.w(TAG, "checkSession failed, assemble exception message to json error!");
                        }
                    }
                };
                HttpParamsBuild httpParamsBuild = new HttpParamsBuild(new Gson().toJson(bean), false);
                RxVolley.get(checkSessionUrl, httpParamsBuild.getHttpParams(), httpCallback);
            } catch (Exception e) {
                // Errors while building or sending the request are reported as code 1.
                handlerCallBackResult(callback, event, 1, null);
            }
        }
    }

    public void exitMiniProgram(final String event, final String paramJsonStr, final IApiCallback callback) {
        // The result is handed to the callback before killContainer runs, so the caller receives
        // its answer first.
        callback.onResult(packageResultData(event, 0, null));
        mLetoContainer.killContainer();
    }

    public void getUserProperty(final String event, final String paramJsonStr, final IApiCallback callback) {
        // No temp directory or URL gate applies here; the property lookup runs for LoginManager's
        // current user id.
        String userId = LoginManager.getUserId(mContext);
        new PropertyInteract().loadMgcProperty(mContext, userId, new PropertyInteract.CallBack() {

            @Override
            public void onFail(String code, String desc) {
                JSONObject data = new JSONObject();
                try {
                    // The failure code and description are passed through as errCode and errMsg,
                    // with result code 1.
                    data.put("errCode", code);
                    data.put("errMsg", desc);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                handlerCallBackResult(callback, event, 1, data);
            }
            @Override
            public void onSuccess(MgcPropertyResultBean model) {
                if (null != model) {
                    JSONObject data = new JSONObject();
                    try {
                        // On success, getTtProperty is returned under the "property" key with code
                        // 0.
                        data.put("property", model.getTtProperty());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    handlerCallBackResult(callback, event, 0, data);
                } else {
                    // A null model is treated as failure, code 1.
                    handlerCallBackResult(callback, event, 1, null);
                }
            }
        });
    }
}
