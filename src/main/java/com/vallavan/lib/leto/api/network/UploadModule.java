/*
 * Exposes file upload to the page as create and abort calls, backed by one UploadQueue per module
 * that shares the module's handler, context and app config. create reads the upload fields from
 * the JSON params and queues a task, and the queue later reports the result through the task's
 * callback. abort only removes the task by id and answers at once.
 */
package com.vallavan.lib.leto.api.network;

import android.content.Context;

import com.vallavan.lib.leto.api.AbsModule;
import com.vallavan.lib.leto.api.LetoApi;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.vallavan.lib.leto.trace.LetoTrace;

import org.json.JSONObject;

@LetoApi(names = {"UploadTask_create", "UploadTask_abort"})
public class UploadModule extends AbsModule {
	UploadQueue _uploadQueue = new UploadQueue();

	public UploadModule(Context context, AppConfig appConfig) {
		super(context);
		_uploadQueue.setContext(context);
		_uploadQueue.setHandler(HANDLER);
		_uploadQueue.setAppConfig(appConfig);
	}

	public void create(final String api, String params, IApiCallback callback) {
		int taskId = 0;
		String url = "";
		String name = "";
		JSONObject header = null;
		JSONObject formData = null;
		String filePath = null;

		// Params that fail to parse leave the defaults, so the task still queues and then fails at
		// once in UploadQueue for its empty url, reaching the callback with status 1.
		try {
			JSONObject obj = new JSONObject(params);
			url = obj.optString("url");
			name = obj.optString("name");
			header = obj.optJSONObject("header");
			formData = obj.optJSONObject("formData");
			filePath = obj.optString("filePath");
			taskId = obj.optInt("taskId");
		} catch (Exception e) {
			LetoTrace.w("Page", "uploadFile parse params exception: " + e.getMessage());
		}

		UploadTask task = new UploadTask();
		task.taskId = taskId;
		task.url = url;
		task.name = name;
		task.filePath = filePath;
		task.header = header;
		task.formData = formData;
		task.callback = callback;
		_uploadQueue.addTask(task);
	}

	public void abort(final String api, String params, IApiCallback callback) {
		int taskId = 0;
		try {
			JSONObject jsonObject = new JSONObject(params);
			taskId = jsonObject.optInt("taskId");
		} catch (Exception e) {
			LetoTrace.w("JsApi", "UploadTask_abort parse params exception: " + e.getMessage());
		}
		_uploadQueue.abortTask(taskId);
		// Success is reported whether or not an upload with that id existed.
		callback.onResult(packageResultData(api, 0, null));
	}

	@Override
	public void onDestroy() {
		// Running uploads are cancelled and the queue is dropped, so create and abort must not be
		// called after this.
		_uploadQueue.abortAll();
		HANDLER.removeCallbacksAndMessages(null);
		_uploadQueue = null;
	}
}
