/*
 * Carries one HTTP request's inputs, its result callback and, once started, the OkHttp call that
 * RequestQueue cancels on removal.
 */
package com.vallavan.lib.leto.api.network;

import com.vallavan.lib.leto.interfaces.IApiCallback;

import okhttp3.Call;

import org.json.JSONObject;

public class RequestTask {
	public int taskId;

	public String url;
	public String method;
	public JSONObject header;
	public Object data;
	public String responseType;
	public boolean base64;
	public IApiCallback callback;
	public Call call;
	public JSONObject letoOpts;
}
