/*
 * Turns the two script calls RequestTask_create and RequestTask_abort into work on the
 * process-wide RequestQueue singleton. create parses its JSON parameter string into a RequestTask
 * whose callback receives the outcome, and queues it. abort parses only a task id, and it reports
 * success at once. Unlike DownloadModule, which owns its queue, every instance shares one queue.
 */
package com.vallavan.lib.leto.api.network;

import android.content.Context;

import com.vallavan.lib.leto.api.AbsModule;
import com.vallavan.lib.leto.api.LetoApi;
import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.vallavan.lib.leto.trace.LetoTrace;

import org.json.JSONObject;

@LetoApi(names = {
        "RequestTask_create",
        "RequestTask_abort"})
public class RequestModule extends AbsModule {

    public RequestModule(Context context) {
        super(context);
        // The singleton takes this module's context and handler, replacing any set by an earlier
        // module, so the most recently created module's ones are used.
        RequestQueue.getInstance().setContext(context);
        RequestQueue.getInstance().setHandler(HANDLER);
    }

    public void abort(final String apiName, String param, final IApiCallback cb) {
        // If the parameter fails to parse, the id stays 0 and task 0 is aborted; the reply is
        // success either way.
        int taskId = 0;
        try {
            final JSONObject jo = new JSONObject(param);
            taskId = jo.optInt("taskId");
        } catch (Exception e) {
            LetoTrace.w("JsApi", "RequestTask_abort parse params exception: " + e.getMessage());
        }
        RequestQueue.getInstance().abortTask(taskId);
        cb.onResult(packageResultData(apiName, 0, null));
    }

    public void create(final String apiName, String param, final IApiCallback cb) {
        String url = "";
        String method = "";
        Object data = null;
        JSONObject header = null;
        boolean base64 = false;
        // Defaults hold when the parameter fails to parse: url and method empty, responseType
        // "text", base64 false, no header or options.
        String responseType = "text";
        int taskId = 0;
        JSONObject letoOpts = null;
        try {
            final JSONObject jo = new JSONObject(param);
            url = jo.optString("url");
            method = jo.optString("method");
            header = jo.optJSONObject("header");
            responseType = jo.optString("responseType", "text");
            // opt keeps the raw JSON value, so data may be a string, object, array, number or null
            // when absent.
            data = jo.opt("data");
            taskId = jo.optInt("taskId");
            base64 = jo.optBoolean("base64", false);
            letoOpts = jo.optJSONObject("letoOpts");
        } catch (Exception e) {
            LetoTrace.w("JsApi", "parse params exception: " + e.getMessage());
        }

        RequestTask requestTask = new RequestTask();
        requestTask.taskId = taskId;
        requestTask.url = url;
        requestTask.method = method;
        requestTask.data = data;
        requestTask.header = header;
        requestTask.base64 = base64;
        requestTask.responseType = responseType;
        requestTask.callback = cb;
        requestTask.letoOpts = letoOpts;
        RequestQueue.getInstance().addTask(requestTask);
    }
}
