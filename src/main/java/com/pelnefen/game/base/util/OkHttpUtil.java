/*
 * Sends HTTP requests asynchronously through one shared OkHttp client, with helpers to build query
 * strings and to turn JSONObjects into string maps. Each public call funnels into enqueue, which
 * returns the Call so the caller can cancel it; results arrive on OkHttp's own threads through the
 * caller's Callback. Uploads wrap the multipart body in ProgressRequestBody, which counts bytes as
 * OkHttp writes them.
 */
package com.pelnefen.game.base.util;

import com.pelnefen.game.base.listener.IProgressListener;

import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * The SDK's one OkHttp client, for the requests, downloads and uploads games make.
 */
public class OkHttpUtil {
    /**
     * One static client, so every request shares its connection pool and threads; 30 s to connect,
     * 60 s between reads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();

    public static Map<String, String> parseJsonToMap(JSONObject json) {
        Map<String, String> map = new HashMap<>();
        if (json != null) {
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Every value is stored as its string form, so nested objects and numbers become
                // text; a null JSONObject gives an empty map.
                map.put(key, json.optString(key));
            }
        }
        return map;
    }

    /**
     * The url with the parameters added to its query, encoded.
     */
    public static String appendUrlParams(String url, Map<String, String> params) {
        // Existing query parameters are kept and the new ones appended after them, with spaces and
        // reserved characters percent-encoded.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }

    public static String appendUrlParam(String url, String key, String value) {
        return HttpUrl.get(url).newBuilder().addQueryParameter(key, value).build().toString();
    }

    public static Call get(String url, Callback callback) {
        return enqueue(new Request.Builder().url(url).get().build(), callback);
    }

    public static Call enqueue(Request request, Callback callback) {
        Call call = CLIENT.newCall(request);
        call.enqueue(callback);
        return call;
    }

    public static Call downLoadFile(Request request, Callback callback) {
        return enqueue(request, callback);
    }

    /**
     * A multipart POST of formData's fields and the file under the given part name; the listener
     * hears the bytes sent as they go. A file that can't be read throws here, before anything is
     * sent: OkHttp would send the request's head, fail on the body and pool the connection.
     */
    public static Call postFile(String url, String name, JSONObject header, JSONObject formData,
                                IProgressListener listener, Callback callback, File file) throws IOException {
        if (!file.isFile() || !file.canRead()) {
            throw new FileNotFoundException(file.getPath());
        }
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Form fields are added before the file part, so they come first in the body.
        for (Map.Entry<String, String> entry : parseJsonToMap(formData).entrySet()) {
            body.addFormDataPart(entry.getKey(), entry.getValue());
        }
        body.addFormDataPart(name, file.getName(),
                RequestBody.create(MediaType.parse("application/octet-stream"), file));
        // The progress wrapper covers the whole multipart body, so counts include the form fields
        // and part boundaries, not just the file's bytes.
        Request request = new Request.Builder()
                .url(url)
                .headers(Headers.of(parseJsonToMap(header)))
                .post(new ProgressRequestBody(body.build(), listener))
                .build();
        return enqueue(request, callback);
    }

    private static class ProgressRequestBody extends RequestBody {
        private final RequestBody mBody;
        private final IProgressListener mListener;

        ProgressRequestBody(RequestBody body, IProgressListener listener) {
            mBody = body;
            mListener = listener;
        }

        @Override
        public MediaType contentType() {
            return mBody.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            // Passing the real length on lets OkHttp send a Content-Length and gives writeTo its
            // total.
            return mBody.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            // A fresh counting sink per writeTo call, so a body written again starts its count at
            // zero.
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long mSent;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    mSent += byteCount;
                    if (mListener != null) {
                        // With total 2000, after 500 bytes the listener hears 25, 500, 2000; an
                        // unknown length of -1 reports 0 percent.
                        mListener.onProgressUpdate(total > 0 ? mSent * 100 / total : 0, mSent, total);
                    }
                }
            });
            mBody.writeTo(counting);
            // Without this flush, bytes left in the Okio buffer would never reach OkHttp's sink.
            // The wrapper is not closed, since closing it would close the sink OkHttp owns.
            counting.flush();
        }
    }
}
