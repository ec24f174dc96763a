/*
 * Runs downloads from one list with OkHttp, keeping at most three in flight at once. Entries
 * before _nextTaskIndex have been started, and the rest are waiting. runQueue starts waiting tasks
 * while slots are free. removeTask deletes a finished or aborted task, frees its slot and calls
 * runQueue again. Network callbacks arrive on OkHttp threads, and every result, container event
 * and removeTask from them is posted to the handler. The container gets onDownloadHeadersReceived,
 * onDownloadProgressUpdate and onDownloadTaskDone events, and the task's callback gets the final
 * result.
 */
package com.vallavan.lib.leto.api.network;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.vallavan.lib.leto.api.AbsModule;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.interfaces.ILetoContainer;
import com.vallavan.lib.leto.interfaces.ILetoContainerProvider;
import com.vallavan.lib.leto.trace.LetoTrace;
import com.pelnefen.game.base.util.FileUtil;
import com.pelnefen.game.base.util.IOUtil;
import com.pelnefen.game.base.util.OkHttpUtil;
import com.pelnefen.game.base.util.StorageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadQueue {

    /**
     * Holds started and waiting tasks in arrival order; a task stays here until removeTask or
     * abortAll drops it.
     */
    private List<DownloadTask> _queue = new ArrayList<>();
    /**
     * Index of the first task not yet started, so it also counts the started tasks still in the
     * list.
     */
    private int _nextTaskIndex = 0;
    /**
     * Number of started tasks not yet removed; incremented and decremented together with
     * _nextTaskIndex.
     */
    private int _concurrent = 0;
    private static final int MAX_CONCURRENT = 3;

    private Context _context;
    private AppConfig _appConfig;
    /**
     * Resolved from the app config on the first runTask and reused after that.
     */
    private String _tempDir;
    /**
     * All callbacks and container events from network threads are posted here, so it must be set
     * before any task runs.
     */
    private Handler HANDLER;

    public void setContext(Context ctx) {
        _context = ctx;
    }

    public void setAppConfig(AppConfig appConfig) {
        _appConfig = appConfig;
    }

    public void setHandler(Handler handler) {
        this.HANDLER = handler;
    }

    /**
     * runQueue may start the task straight away. runTask can then call the task's callback
     * synchronously while this lock is held, for example when the url is empty.
     */
    public void addTask(DownloadTask task) {
        synchronized (this) {
            _queue.add(task);
            runQueue();
        }
    }

    /**
     * Removal also cancels the task's call if it has started, and frees its slot; an id that
     * matches no task changes nothing.
     */
    public void abortTask(int taskId) {
        removeTask(taskId);
    }

    /**
     * Cancels every task, running or waiting, and forgets them, so nothing starts after this.
     */
    public void abortAll() {
        synchronized (this) {
            for (DownloadTask task : _queue) {
                if (task.call != null) {
                    task.call.cancel();
                }
            }
            _queue.clear();
        }
    }

    private void runTask(final DownloadTask task) {
        if (_tempDir == null) {
            // Lazily resolved here rather than in setAppConfig, so the context and config must
            // both be set before the first task starts.
            _tempDir = _appConfig.getMiniAppTempPath(_context);
        }
        // Fails synchronously with code 1. Example: queue [A with empty url, B]. runQueue counts A
        // as started (next 1, concurrent 1), and removeTask(A) brings both back to 0. Its nested
        // runQueue then starts B.
        if (TextUtils.isEmpty(_tempDir) || TextUtils.isEmpty(task.url)) {
            task.callback.onResult(AbsModule.packageResultData("downloadFile", 1, null));
            removeTask(task.taskId);
            return;
        }

        if (!TextUtils.isEmpty(task.filePath)) {
            // Drops a query suffix from the given path, e.g. "img/a.png?v=2" becomes "img/a.png".
            int pos = task.filePath.indexOf("?");
            if (pos != -1) {
                task.filePath = task.filePath.substring(0, pos);
            }
        }

        if (TextUtils.isEmpty(task.filePath)) {
            // With no path given, a temporary path is generated using the url's file extension.
            task.filePath = StorageUtil.generateTmpUrlWithExt(FileUtil.getExtension(task.url));
        }
        // Captured for the callbacks, and returned to the caller as tempFilePath on success.
        final String tempFilePath = task.filePath;

        try {
            // The JSON header object becomes the request headers. Any exception while building the
            // request is caught below and fails the task synchronously.
            Headers headers = Headers.of(OkHttpUtil.parseJsonToMap(task.header));
            // The call is stored on the task so removeTask and abortAll can cancel it.
            task.call = OkHttpUtil.downLoadFile(new Request.Builder().headers(headers).url(task.url).build(), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // The failure message goes into the result data, and removeTask runs on the
                    // handler thread after the callback.
                    final JSONObject data = new JSONObject();
                    try {
                        data.put("exception", e != null ? e.getMessage() : "download onFailure");
                    } catch (Exception ex) {
                        LetoTrace.w("Page", "download failed, assemble exception message to json error!");
                    }
                    HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            task.callback.onResult(AbsModule.packageResultData("downloadFile", 1, data));
                            removeTask(task.taskId);
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    InputStream is = null;
                    byte[] buf = new byte[4096];
                    int len = 0;
                    FileOutputStream fos = null;
                    boolean broken = false;
                    try {
                        final JSONObject data = new JSONObject();
                        JSONObject headers = new JSONObject();
                        try {
                            // Repeated headers become JSON arrays and single ones plain strings,
                            // while empty value lists are skipped. Example: two Set-Cookie values
                            // give a two-element array.
                            Map<String, List<String>> responseHeaders = response.headers().toMultimap();
                            for (String key : responseHeaders.keySet()) {
                                List<String> values = responseHeaders.get(key);
                                if (values.size() > 1) {
                                    JSONArray oarr = new JSONArray();
                                    for (String val : values) {
                                        oarr.put(val);
                                    }
                                    headers.put(key, oarr);
                                } else if (values.size() > 0) {
                                    headers.put(key, values.get(0));
                                }
                            }
                            data.put("header", headers);
                        } catch (Exception ex) {
                            LetoTrace.w("Page", "download failed, assemble exception message to json error!");
                        }
                        // The headers event is posted before the body is read, so it reaches the
                        // container ahead of any progress event.
                        HANDLER.post(new Runnable() {
                            @Override
                            public void run() {
                                // Events are sent only while the context is an Activity that is
                                // not destroyed; the cast assumes the context is an Activity.
                                if (_context != null && !((Activity) _context).isDestroyed()) {
                                    getLetoContainer().notifyServiceSubscribeHandler("onDownloadHeadersReceived", data.toString(), 0);
                                }
                            }
                        });
                        // tempFilePath is an app-level path, so the config maps it to a real file
                        // before writing.
                        File file = new File(_appConfig.resolveRealPath(_context, tempFilePath));
                        is = response.body().byteStream();
                        // OkHttp gives -1 here when the response has no Content-Length.
                        task.totalBytesExpectedToWrite = response.body().contentLength();
                        fos = new FileOutputStream(file);
                        while ((len = is.read(buf)) >= 0) {
                            fos.write(buf, 0, len);
                            task.totalBytesWritten += len;
                            // Percentage computed in float, e.g. 2048 of 8192 bytes gives 25.
                            task.progress = (long) (task.totalBytesWritten * 1.0f / task.totalBytesExpectedToWrite * 100.0f);

                            final JSONObject progressData = new JSONObject();
                            try {
                                progressData.put("progress", task.progress);
                                progressData.put("totalBytesWritten", task.totalBytesWritten);
                                progressData.put("totalBytesExpectedToWrite" , task.totalBytesExpectedToWrite);
                                progressData.put("taskId", task.taskId);
                            } catch (Exception ex) {
                                LetoTrace.w("Page", "download failed, assemble exception message to json error!");
                            }
                            // One progress event is posted for each chunk read, so a large file
                            // produces many handler messages.
                            HANDLER.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (_context != null && !((Activity) _context).isDestroyed()) {
                                        getLetoContainer().notifyServiceSubscribeHandler("onDownloadProgressUpdate", progressData.toString(), 0);
                                    }
                                }
                            });
                        }
                        fos.flush();
                    } catch (IOException e) {
                        // an interrupted transfer is reported below as a cancelled task, also
                        // when the response gave no length
                        broken = true;
                    } finally {
                        IOUtil.closeAll(is, fos);
                    }
                    // A short body counts as cancelled even without an exception. Example: 5000 of
                    // 8192 bytes returns code 1 with the errMsg text.
                    if (broken || task.totalBytesWritten < task.totalBytesExpectedToWrite) {
                        final JSONObject data = new JSONObject();
                        try {
                            data.put("errMsg", "下载任务取消");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        HANDLER.post(new Runnable() {
                            @Override
                            public void run() {
                                task.callback.onResult(AbsModule.packageResultData("downloadFile", 1, data));
                                removeTask(task.taskId);
                            }
                        });
                        return;
                    }

                    // The HTTP status is reported as-is, so a 404 body still completes with code 0
                    // and a file path.
                    final int statusCode = response.code();
                    HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            JSONObject data = new JSONObject();
                            try {
                                data.put("statusCode", statusCode);
                                data.put("tempFilePath", tempFilePath);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            task.callback.onResult(AbsModule.packageResultData("downloadFile", 0, data));
                            removeTask(task.taskId);
                        }
                    });
                }
            });
        } catch (Exception e) {
            // Covers exceptions thrown while building or starting the request, such as a malformed
            // url or header value.
            task.callback.onResult(AbsModule.packageResultData("downloadFile", 1, null));
            removeTask(task.taskId);
            return;
        }
    }

    /**
     * Searches linearly and handles only the first task with the id, so a duplicate id leaves
     * later copies in the list.
     */
    private void removeTask(int taskId) {
        synchronized (this) {
            int count = _queue.size();
            for (int i = 0; i < count; i++) {
                DownloadTask task = _queue.get(i);
                if (task.taskId == taskId) {
                    _queue.remove(i);
                    // A started task holds a running slot, which is freed here.
                    if (_nextTaskIndex > i) {
                        // Example: [A,B,C,D] with next 3 and concurrent 3. Removing B at index 1
                        // gives next 2 and concurrent 2, and runQueue then starts D.
                        _nextTaskIndex--;
                        _concurrent--;
                    }
                    if (task.call != null) {
                        task.call.cancel();
                    }
                    // Refills the freed slot while still holding the lock, so the counters never
                    // go out of step with the list.
                    runQueue();
                    final JSONObject data = new JSONObject();
                    try {
                        data.put("taskId", taskId);
                    } catch (Exception ex) {
                    }
                    // Posted for every removal, whether the task finished, failed or was aborted.
                    HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            if (_context != null && !((Activity) _context).isDestroyed()) {
                                getLetoContainer().notifyServiceSubscribeHandler("onDownloadTaskDone", data.toString(), 0);
                            }
                        }
                    });
                    break;
                }
            }
        }
    }

    private void runQueue() {
        synchronized (this) {
            // Stops at three started tasks or at the end of the list; a task that fails inside
            // runTask can start another through removeTask before this loop checks again.
            while (_concurrent < MAX_CONCURRENT && _nextTaskIndex < _queue.size()) {
                DownloadTask task = _queue.get(_nextTaskIndex);
                // Counted as started before it runs, so a task that fails at once frees its slot.
                _concurrent++;
                _nextTaskIndex++;
                runTask(task);
            }
        }
    }

    private ILetoContainer getLetoContainer() {
        // The context must be either the container itself or a provider of one; anything else
        // throws ClassCastException.
        if (_context instanceof ILetoContainer) {
            return (ILetoContainer) _context;
        } else {
            return ((ILetoContainerProvider) _context).getLetoContainer();
        }
    }

}
