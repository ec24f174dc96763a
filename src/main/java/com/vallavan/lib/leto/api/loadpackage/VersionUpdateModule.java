/*
 * Serves "checkVersion" and "applyVersionUpdate". checkVersion installs mListener, which raises
 * onAppUpdateReady when download progress reaches 100 percent, and then publishes
 * onAppCheckForUpdate with hasUpdate false. download fetches mAppServerPath plus the given name
 * plus ".zip" through OkHttpUtil. It streams the body into a file in mTempDir, records that path
 * in mTempFilePath and feeds each chunk's progress to mListener. applyVersionUpdate unzips the
 * file at mTempFilePath into the app's source directory, so it can only succeed after a download
 * has set that field.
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
import com.pelnefen.game.base.listener.IProgressListener;
import com.pelnefen.game.base.util.FileUtil;
import com.pelnefen.game.base.util.IOUtil;
import com.pelnefen.game.base.util.OkHttpUtil;
import com.pelnefen.game.base.util.StorageUtil;
import com.pelnefen.game.base.util.ZipUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

@LetoApi(names = {
        "checkVersion",
        "applyVersionUpdate"
})
public class VersionUpdateModule extends AbsModule {

    // Prefix for update archives; download appends the requested name and ".zip".
    private String mAppServerPath = "http://download.sdk.example/sdkgame/wxgame/";
    private String mTempDir;
    private AppConfig mAppConfig;
    // Null until a download response arrives. It is set before the body is written, so it can
    // point at a partial file if the stream fails.
    private String mTempFilePath;

    public VersionUpdateModule(Context context, AppConfig appConfig) {
        super(context);
        mAppConfig = appConfig;
        mTempDir = mAppConfig.getMiniAppTempPath(context);
    }

    public void checkVersion(final String event, final String paramJsonStr, final IApiCallback callback) {
        // Each checkVersion call replaces the previous listener. The download response handler
        // reads whichever listener is current at each chunk.
        mListener = new IProgressListener() {
            @Override
            public void onProgressUpdate(long progress, long totalBytesWritten, long totalBytesExpectedToWrite) {
                // Only an exact 100 triggers the ready event; see the percentage calculation in
                // download for how the value is derived.
                if (progress == 100)
                    notifyServiceSubscribeHandler("onAppUpdateReady", "{}");
            }
            @Override
            public void abort() {
            }
        };
        // The callback argument is not invoked on this path; the answer goes out as a subscriber
        // event instead.
        doCheckVersion(event, paramJsonStr, callback);
    }

    public void applyVersionUpdate(String event, String paramJsonStr, IApiCallback callback) {
        boolean success = false;
        // Null means no download has started, so the result is code 1 without touching the disk.
        if (null != mTempFilePath) {
            String targetFilePath = StorageUtil.getMiniAppSourceDir(mContext, mAppConfig.getAppId()).getAbsolutePath();
            if (!TextUtils.isEmpty(mTempFilePath))
                success = ZipUtil.unzipFile(new File(mTempFilePath).getPath(), targetFilePath);
            if (success)
                callback.onResult(packageResultData(event, 0, null));
            else
                callback.onResult(packageResultData(event, 1, null));
        } else {
            callback.onResult(packageResultData(event, 1, null));
        }
    }

    // Shared between checkVersion, which assigns it, and download's response handler, which
    // reports progress and aborts through it.
    IProgressListener mListener;

    // The parameters are ignored, and the reply always carries hasUpdate false.
    private void doCheckVersion(String event, String paramJsonStr, IApiCallback callback) {
        JSONObject data = new JSONObject();
        try {
            data.put("hasUpdate", false);
        } catch (Exception e) {
            LetoTrace.e("JsApi", "checkVersion parse params exception");
        }
        // Publishes even when the put failed, in which case the object is empty.
        notifyServiceSubscribeHandler("onAppCheckForUpdate", data);
    }


    private void download(String event, String paramJsonStr, final IApiCallback callback) {
        String fileName = "";
        try {
            JSONObject param = new JSONObject(paramJsonStr);
            fileName = param.optString("name");

        } catch (Exception e) {
            LetoTrace.w("JsApi", "downloadFile parse params exception: " + e.getMessage());
        }

        // A parse failure leaves fileName empty, so bad JSON and a missing name both end here with
        // code 1.
        if (TextUtils.isEmpty(mTempDir) || TextUtils.isEmpty(fileName)) {
            callback.onResult(packageResultData(event, 1, null));
            return;
        }

        // For example, the name "game1" becomes the prefix followed by "game1.zip".
        String requestUrl = mAppServerPath + fileName + ".zip";
        try {
            final Headers okHeaders = Headers.of(OkHttpUtil.parseJsonToMap(null));
            OkHttpUtil.downLoadFile(new Request.Builder()
                    .headers(okHeaders)
                    .url(requestUrl).build(), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    final JSONObject data = new JSONObject();
                    // When the Activity is gone, data stays empty; the posted runnable checks
                    // again and then drops the event.
                    if (null == mContext || ((Activity) mContext).isDestroyed()) {
                    } else {
                        try {
                            data.put("errMsg", "download fail");
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }

                    HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null == mContext || ((Activity) mContext).isDestroyed()) {
                                return;
                            }
                            notifyServiceSubscribeHandler("onAppUpdateFailed", data);
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // A missing response or body calls abort, which the checkVersion listener
                    // implements as a no-op, and nothing is written.
                    if (null == response || null == response.body()) {
                        if (null != mListener) {
                            mListener.abort();
                        }
                        return;
                    }
                    InputStream is = null;
                    byte[] buf = new byte[4096];
                    int len = 0;
                    FileOutputStream fos = null;
                    long total = 0;
                    try {
                        String path = response.request().url().encodedPath();
                        // The file is named by the current time in milliseconds plus the extension
                        // FileUtil derives from the request path.
                        String fileName = System.currentTimeMillis() + FileUtil.getExtension(path);
                        File file = new File(mTempDir, fileName);
                        mTempFilePath = file.getPath();

                        is = response.body().byteStream();
                        fos = new FileOutputStream(file);
                        long contentLength = response.body().contentLength();
                        while ((len = is.read(buf)) >= 0) {
                            fos.write(buf, 0, len);
                            total += len;
                            // The percentage is truncated to an int; for example, total 4096 of
                            // contentLength 16384 gives 25. OkHttp reports -1 for an unknown
                            // length, which makes the value negative.
                            int progress = (int) (((float) total * 1.0f / (float) contentLength) * 100);
                            if (mListener != null)
                                mListener.onProgressUpdate(progress, total, contentLength);
                        }
                        fos.flush();
                    } catch (Throwable t) {
                    } finally {
                        // Both streams are closed whether the copy finished or threw.
                        IOUtil.closeAll(is, fos);
                    }
                }
            });
        } catch (Exception e) {
            // Only synchronous setup errors reach the callback; network failures go out as
            // onAppUpdateFailed events instead.
            callback.onResult(packageResultData(event, 1, null));
        }
    }
}
