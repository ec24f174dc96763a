/*
 * Holds one upload's request inputs, its result callback and, once started, the OkHttp call that
 * UploadQueue cancels on removal.
 */
package com.vallavan.lib.leto.api.network;

import com.vallavan.lib.leto.interfaces.IApiCallback;

import okhttp3.Call;

import org.json.JSONObject;

public class UploadTask {
	public int taskId;

	public String url;
	public String name;
	public String filePath;
	public JSONObject header;
	public JSONObject formData;
	public long progress;

	public long totalBytesSent;

	public long totalBytesExpectedToSend;

	public IApiCallback callback;

	public Call call;
}
