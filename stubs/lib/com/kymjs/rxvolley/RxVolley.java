/*
 * Replacement for the RxVolley HTTP library (not served by any registry), with the calls the SDK
 * makes: requests go through OkHttp and their callbacks run on the main thread.
 */
package com.kymjs.rxvolley;

import android.os.Handler;
import android.os.Looper;

import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class RxVolley {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface Method {
        int GET = 0;
        int POST = 1;
    }

    public interface ContentType {
        int FORM = 0;
        int JSON = 1;
    }

    public static void get(String url, HttpCallback callback) {
        new Builder().url(url).callback(callback).doTask();
    }

    public static void get(String url, HttpParams params, HttpCallback callback) {
        new Builder().url(url).params(params).callback(callback).doTask();
    }

    public static void post(String url, HttpParams params, HttpCallback callback) {
        new Builder().url(url).params(params).httpMethod(Method.POST).callback(callback).doTask();
    }

    public static class Builder {
        private String mUrl;
        private int mMethod = Method.GET;
        private int mContentType = ContentType.FORM;
        private HttpParams mParams = new HttpParams();
        private HttpCallback mCallback;

        public Builder url(String url) {
            mUrl = url;
            return this;
        }

        public Builder httpMethod(int method) {
            mMethod = method;
            return this;
        }

        public Builder contentType(int contentType) {
            mContentType = contentType;
            return this;
        }

        public Builder params(HttpParams params) {
            if (params != null) {
                mParams = params;
            }
            return this;
        }

        public Builder callback(HttpCallback callback) {
            mCallback = callback;
            return this;
        }

        /**
         * The cache flag is ignored in this stub, and every request goes to the network through
         * OkHttp, unlike RxVolley, which can answer a request from its response cache when caching
         * is asked for.
         */
        public Builder shouldCache(boolean shouldCache) {
            return this;
        }

        /**
         * The tag is dropped in this stub, so no request can be looked up or cancelled by its tag
         * as in RxVolley. Every request enqueued here runs to its callback.
         */
        public Builder setTag(Object tag) {
            return this;
        }

        public void doTask() {
            if (mCallback != null) {
                mCallback.onPreStart();
            }
            Request request;
            try {
                request = buildRequest();
            } catch (RuntimeException e) {
                deliverFailure(-1, e.getMessage(), String.valueOf(e));
                return;
            }
            CLIENT.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    deliverFailure(-1, e.getMessage(), String.valueOf(e));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final String body = response.body() == null ? "" : response.body().string();
                    if (!response.isSuccessful()) {
                        deliverFailure(response.code(), response.message(), body);
                        return;
                    }
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mCallback != null) {
                                mCallback.onSuccess(body);
                                mCallback.onFinish();
                            }
                        }
                    });
                }
            });
        }

        private Request buildRequest() {
            Request.Builder builder = new Request.Builder();
            if (mMethod == Method.GET) {
                HttpUrl.Builder url = HttpUrl.get(mUrl).newBuilder();
                for (Map.Entry<String, String> entry : mParams.getUrlParams().entrySet()) {
                    url.addQueryParameter(entry.getKey(), entry.getValue());
                }
                return builder.url(url.build()).get().build();
            }
            RequestBody body;
            if (mContentType == ContentType.JSON || mParams.getJsonParams() != null) {
                String json = mParams.getJsonParams() == null ? "{}" : mParams.getJsonParams();
                body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
            } else {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, String> entry : mParams.getUrlParams().entrySet()) {
                    form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                }
                body = form.build();
            }
            return builder.url(mUrl).post(body).build();
        }

        private void deliverFailure(final int code, final String msg, final String cause) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onFailure(code, msg, cause);
                        mCallback.onFinish();
                    }
                }
            });
        }
    }
}
