/*
 * Serves a game's bridge calls by reflection and wraps their answers as JSON. invoke records the
 * API name, picks the public method named after its last "_" segment, and calls it; a missing
 * method or one that throws answers errMsg "api:fail" with code 1. Events back to the game go
 * through the container, which comes from the context or is given directly. The empty lifecycle
 * hooks are for subclasses.
 */
package com.vallavan.lib.leto.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.vallavan.lib.leto.interfaces.ILetoContainer;
import com.vallavan.lib.leto.interfaces.ILetoContainerProvider;
import com.vallavan.lib.leto.trace.LetoTrace;

import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;

/**
 * Base of every bridge module. An API name "X_y" is served by the public method y(String event,
 * String params, IApiCallback callback); a name without "_" by the method of that name.
 */
public abstract class AbsModule {
    private static final String TAG = "AbsModule";

    protected final Handler HANDLER = new Handler(Looper.getMainLooper());
    protected Context mContext;
    protected ILetoContainer mLetoContainer;
    public int _requestingCode;
    /**
     * Set by each invoke, so the instance packageResultData names the API of the latest call, not
     * necessarily the one an async answer belongs to.
     */
    private String mEvent;

    public AbsModule(Context context) {
        mContext = context;
        // A context that is neither a container nor a provider leaves mLetoContainer null, and
        // notifyServiceSubscribeHandler then drops events.
        if (context instanceof ILetoContainer) {
            mLetoContainer = (ILetoContainer) context;
        } else if (context instanceof ILetoContainerProvider) {
            mLetoContainer = ((ILetoContainerProvider) context).getLetoContainer();
        }
    }

    public AbsModule(ILetoContainer container) {
        mLetoContainer = container;
        mContext = container.getLetoContext();
    }

    /**
     * Wraps an answer for the game: the data's fields plus errMsg "api:ok" for code 0, else
     * "api:fail", followed by the data's own errMsg where it has one.
     */
    public static String packageResultData(String api, int code, JSONObject data) {
        JSONObject result = new JSONObject();
        try {
            if (data != null) {
                Iterator<String> keys = data.keys();
                while (keys.hasNext()) {
                    // The data's own errMsg is copied here too, then replaced by the combined one
                    // below.
                    String key = keys.next();
                    result.put(key, data.get(key));
                }
            }
            // The data's errMsg is appended only on failure: api "getInfo", code 1, data
            // {"errMsg":"timeout"} gives "getInfo:fail timeout"; with code 0 it gives
            // "getInfo:ok".
            String detail = code != 0 && data != null ? data.optString("errMsg") : "";
            result.put("errMsg", api + (code == 0 ? ":ok" : ":fail") + (detail.isEmpty() ? "" : " " + detail));
        } catch (Exception e) {
            LetoTrace.e(TAG, "package result failed: " + e.getMessage());
        }
        return result.toString();
    }

    /**
     * The answer for the API this module was last invoked with.
     */
    public String packageResultData(int code, JSONObject data) {
        return packageResultData(mEvent, code, data);
    }

    public void handlerCallBackResult(IApiCallback callback, String event, int code, JSONObject data) {
        callback.onResult(packageResultData(event, code, data));
    }

    public void invoke(String event, String params, IApiCallback callback) {
        mEvent = event;
        // The last underscore decides: "Yike_getInfo" gives "getInfo", "a_b_c" gives "c".
        int split = event.lastIndexOf('_');
        String name = split >= 0 ? event.substring(split + 1) : event;
        Method method;
        try {
            method = getClass().getMethod(name, String.class, String.class, IApiCallback.class);
        } catch (NoSuchMethodException e) {
            LetoTrace.w(TAG, "no method for api " + event);
            callback.onResult(packageResultData(event, 1, null));
            return;
        }
        try {
            // The full event name, not just the method name, is passed on, so the method can
            // answer under it.
            method.invoke(this, event, params, callback);
        } catch (IllegalAccessException | InvocationTargetException e) {
            // InvocationTargetException wraps what the module method threw, so its cause is logged
            // instead.
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            LetoTrace.e(TAG, "api " + event + " failed: " + cause);
            callback.onResult(packageResultData(event, 1, null));
        }
    }

    public void notifyServiceSubscribeHandler(String event, String params) {
        if (mLetoContainer != null) {
            mLetoContainer.notifyServiceSubscribeHandler(event, params, 0);
        }
    }

    public void notifyServiceSubscribeHandler(String event, JSONObject params) {
        notifyServiceSubscribeHandler(event, params == null ? "{}" : params.toString());
    }

    public void notifyServiceSubscribeHandlerInUi(final String event, final JSONObject params) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyServiceSubscribeHandler(event, params);
            }
        });
    }

    public void runOnUiThread(Runnable runnable) {
        // On the main thread the runnable runs at once, keeping its order with the caller;
        // elsewhere it is posted to the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            HANDLER.post(runnable);
        }
    }

    public Context getContext() {
        return mContext;
    }

    public ILetoContainer getLetoContainer() {
        return mLetoContainer;
    }

    public void onCreate() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
