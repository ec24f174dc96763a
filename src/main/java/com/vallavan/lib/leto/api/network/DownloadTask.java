/*
 * Mutable record of one download: the request inputs set by DownloadModule, byte counters updated
 * while the body is read, and the OkHttp call used for cancelling.
 */
package com.vallavan.lib.leto.api.network;

import com.vallavan.lib.leto.interfaces.IApiCallback;

import okhttp3.Call;

import org.json.JSONObject;

public class DownloadTask {
    public int taskId;
    public String url;
    public String filePath;
    public JSONObject header;
    public IApiCallback callback;

    public long totalBytesWritten;
    public long totalBytesExpectedToWrite;
    public long progress;

    public Call call;
}
