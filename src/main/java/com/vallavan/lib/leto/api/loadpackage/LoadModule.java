/*
 * Answers the "loadSubpackage" call named in the annotation. loadSubpackage parses the JSON
 * parameters and needs both a non-empty temp directory and a non-empty package name. It then
 * reports success with an empty scripts list, and otherwise reports code 1. updateProgress builds
 * a progress event and posts it through HANDLER, dropping it if the hosting Activity has been
 * destroyed by then. Directory paths are read once from AppConfig in the constructor.
 */
package com.vallavan.lib.leto.api.loadpackage;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.vallavan.lib.leto.api.AbsModule;
import com.vallavan.lib.leto.api.LetoApi;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.vallavan.lib.leto.trace.LetoTrace;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@LetoApi(names = {
        "loadSubpackage"
})
public class LoadModule extends AbsModule {

    private String mAppServerPath = "http://download.sdk.example/sdkgame/wxgame/";
    // Temp directory resolved from AppConfig; loadSubpackage treats an empty value as a failure.
    private String mTempDir;
    private AppConfig mAppConfig;
    private String mAppDir;

    public LoadModule(Context context, AppConfig appConfig) {
        super(context);
        mAppConfig = appConfig;
        mTempDir = mAppConfig.getMiniAppTempPath(context);
        mAppDir = mAppConfig.getMiniAppSourcePath(context);
    }

    // mContext must be an Activity, because the posted runnable casts it before checking
    // isDestroyed.
    private void updateProgress(String event, final long progress, final long totalBytesWritten, final long totalBytesExpectedToWrite) {
        final JSONObject data = new JSONObject();
        try {
            data.put("name", event);
            data.put("progress", progress);
            data.put("totalBytesWritten", totalBytesWritten);
            data.put("totalBytesExpectedToWrite", totalBytesExpectedToWrite);
        } catch (Exception e) {
            // A JSON error is only logged, and the event is still posted with whatever keys were
            // added before it.
            LetoTrace.w("JsApi", "download failed, assemble exception message to json error!");
        }

        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // The check runs when the runnable executes, not when it is posted, so a teardown
                // in between suppresses the event.
                if (null == mContext || ((Activity) mContext).isDestroyed()) {
                    return;
                }
                notifyServiceSubscribeHandler("onLoadSubpackageProgressUpdate", data);
            }
        });
    }

    public void loadSubpackage(String event, String paramJsonStr, IApiCallback callback) {
        try {
            JSONObject param = new JSONObject(paramJsonStr);
            String fileName = param.optString("name");

            // optString gives an empty string for a missing "name", which lands in the failure
            // branch. A malformed paramJsonStr also fails here, through the JSONObject
            // constructor.
            if (TextUtils.isEmpty(mTempDir) || TextUtils.isEmpty(fileName))
                throw new Exception();

            JSONObject data = new JSONObject();
            JSONArray scripts = new JSONArray();
            try {
                data.put("scripts", scripts);
            } catch (JSONException e) {
            }
            // Success is code 0 with the payload {"scripts": []}; nothing is read or downloaded on
            // this path.
            callback.onResult(packageResultData(event, 0, data));
        } catch (Exception e) {
            // Every failure, including a JSON parse error, becomes code 1 with no payload.
            callback.onResult(packageResultData(event, 1, null));
        }
    }

}
