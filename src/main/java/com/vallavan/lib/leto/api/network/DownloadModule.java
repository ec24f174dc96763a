/*
 * Turns the two script calls DownloadTask_create and DownloadTask_abort into work on a download
 * queue that belongs to this module. create parses its JSON parameter string into a DownloadTask
 * and queues it. The task's callback carries the final result later. abort parses only a task id,
 * and it reports success at once. The queue shares this module's context, handler and app config.
 * onDestroy cancels every queued download, drops pending handler work and releases the queue.
 */
package com.vallavan.lib.leto.api.network;

import android.content.Context;

import com.vallavan.lib.leto.api.AbsModule;
import com.vallavan.lib.leto.api.LetoApi;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.vallavan.lib.leto.trace.LetoTrace;

import org.json.JSONObject;

@LetoApi(names = {
        "DownloadTask_create",
        "DownloadTask_abort"})
public class DownloadModule extends AbsModule {

    // Each module instance owns its own queue, unlike RequestModule's shared singleton; onDestroy
    // sets this field to null.
    DownloadQueue _downloadQueue = new DownloadQueue();

    public DownloadModule(Context context, AppConfig appConfig) {
        super(context);
        _downloadQueue.setContext(context);
        _downloadQueue.setHandler(HANDLER);
        _downloadQueue.setAppConfig(appConfig);
    }

    @Override
    public void onDestroy() {
        _downloadQueue.abortAll();
        // The queue posts results and events to this same handler, so clearing it stops any
        // already-posted callbacks from running after destruction.
        HANDLER.removeCallbacksAndMessages(null);
        _downloadQueue = null;
    }

    public void abort(final String apiName, String param, final IApiCallback cb) {
        // If the parameter fails to parse, the id stays 0 and abortTask(0) removes a task with id
        // 0 if one exists; the reply is success either way.
        int taskId = 0;
        try {
            final JSONObject jo = new JSONObject(param);
            taskId = jo.optInt("taskId");
        } catch (Exception e) {
            LetoTrace.w("JsApi", "DownloadTask_abort parse params exception: " + e.getMessage());
        }
        _downloadQueue.abortTask(taskId);
        cb.onResult(packageResultData(apiName, 0, null));
    }

    public void create(final String apiName, String param, final IApiCallback cb) {
        // A parse failure leaves url empty, which makes runTask fail the task with code 1.
        // optString gives an empty filePath when absent, which selects a generated file name.
        String url = "";
        String filePath = null;
        JSONObject header = null;
        int taskId = 0;
        try {
            final JSONObject jo = new JSONObject(param);
            url = jo.optString("url");
            header = jo.optJSONObject("header");
            filePath = jo.optString("filePath");
            taskId = jo.optInt("taskId");
        } catch (Exception e) {
            LetoTrace.w("Page", "downloadFile parse params exception: " + e.getMessage());
        }

        DownloadTask downloadTask = new DownloadTask();
        downloadTask.taskId = taskId;
        downloadTask.url = url;
        downloadTask.filePath = filePath;
        downloadTask.header = header;
        downloadTask.callback = cb;
        _downloadQueue.addTask(downloadTask);
    }


}
