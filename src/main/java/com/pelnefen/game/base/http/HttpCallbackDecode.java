package com.pelnefen.game.base.http;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kymjs.rxvolley.client.HttpCallback;
import com.pelnefen.game.base.util.DialogUtil;
import com.pelnefen.game.base.util.ToastUtil;
import com.vallavan.lib.leto.trace.LetoTrace;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

/**
 * Decodes the SDK server's envelope {"code": 200, "msg": "...", "data": ...}: code 200 hands the
 * data, as T, to onDataSuccess; any other code, a network failure or a body that is not an
 * envelope reaches onFailure with the code and message. Can show a loading dialog while the request
 * runs and a toast on failure. The auth key of the request's HttpParamsBuild is accepted for its
 * callers; the server's answers are not encrypted with it.
 */
public abstract class HttpCallbackDecode<T> extends HttpCallback {
    private static final String TAG = "HttpCallbackDecode";
    public static final int CODE_OK = 200;

    protected Context mContext;
    private Type mType;
    private boolean mShowTs;
    private boolean mShowLoading;
    private boolean mLoadingCancel = true;
    private String mLoadMsg;

    public HttpCallbackDecode(Context context, String authKey) {
        mContext = context;
        // T as the nearest generic superclass gives it
        for (Class<?> c = getClass(); c != null && mType == null; c = c.getSuperclass()) {
            Type superclass = c.getGenericSuperclass();
            if (superclass instanceof ParameterizedType) {
                Type type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
                mType = type instanceof TypeVariable ? Object.class : type;
            }
        }
    }

    public HttpCallbackDecode(Context context, String authKey, Type type) {
        this(context, authKey);
        mType = type;
    }

    public void setShowTs(boolean showTs) {
        mShowTs = showTs;
    }

    public void setShowLoading(boolean showLoading) {
        mShowLoading = showLoading;
    }

    public void setLoadingCancel(boolean loadingCancel) {
        mLoadingCancel = loadingCancel;
    }

    public void setLoadMsg(String loadMsg) {
        mLoadMsg = loadMsg;
    }

    @Override
    public void onPreStart() {
        if (mShowLoading && mContext instanceof Activity) {
            DialogUtil.showDialog(mContext, mLoadingCancel, mLoadMsg);
        }
    }

    @Override
    public void onSuccess(String t) {
        JsonObject envelope;
        try {
            envelope = JsonParser.parseString(t).getAsJsonObject();
        } catch (RuntimeException e) {
            onFailure(String.valueOf(-1), "bad response");
            return;
        }
        int code = envelope.has("code") ? envelope.get("code").getAsInt() : -1;
        String msg = envelope.has("msg") && !envelope.get("msg").isJsonNull() ? envelope.get("msg").getAsString() : "";
        if (code != CODE_OK) {
            onFailure(String.valueOf(code), msg);
            return;
        }
        JsonElement data = envelope.get("data");
        T bean;
        try {
            bean = data == null || data.isJsonNull() ? null
                    : new Gson().<T>fromJson(data, mType == null ? Object.class : mType);
        } catch (RuntimeException e) {
            LetoTrace.e(TAG, "decode failed: " + e);
            onFailure(String.valueOf(-1), "bad response");
            return;
        }
        onDataSuccess(bean);
    }

    @Override
    public void onFailure(int errorNo, String strMsg, String cause) {
        onFailure(String.valueOf(errorNo), TextUtils.isEmpty(strMsg) ? cause : strMsg);
    }

    public abstract void onDataSuccess(T data);

    public void onFailure(String code, String msg) {
        LetoTrace.w(TAG, "request failed: " + code + " " + msg);
        if (mShowTs && mContext != null && !TextUtils.isEmpty(msg)) {
            ToastUtil.s(mContext, msg);
        }
    }

    @Override
    public void onFinish() {
        if (mShowLoading) {
            DialogUtil.dismissDialog();
        }
    }
}
