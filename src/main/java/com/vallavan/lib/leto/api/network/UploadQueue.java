/*
 * Runs file uploads through OkHttpUtil.postFile, at most three at a time, with the same
 * list-and-index scheme as RequestQueue: tasks below _nextTaskIndex have started, the rest wait,
 * and _concurrent counts started tasks still listed. Each result is posted to the handler, handed
 * to the task's callback and followed by removeTask, which frees the slot, starts waiting tasks
 * and posts onUploadTaskDone. Progress from every upload goes through one shared listener as
 * onUploadProgressUpdate events. setContext, setAppConfig and setHandler must all be called before
 * the first addTask.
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
import com.pelnefen.game.base.listener.IProgressListener;
import com.pelnefen.game.base.util.OkHttpUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadQueue {
	private Context _context;
	private AppConfig _appConfig;
	private Handler HANDLER;

	/**
	 * The same listener goes to every postFile call; each update becomes an event with percentage,
	 * bytes sent and bytes expected, sent directly rather than posted to the handler.
	 */
	private IProgressListener _listener = new IProgressListener() {

		@Override
		public void onProgressUpdate(long percentage, long currentSize, long totalSize) {
			final JSONObject data = new JSONObject();
			try {
				data.put("progress", percentage);
				data.put("totalBytesSent", currentSize);
				data.put("totalBytesExpectedToSend", totalSize);
			} catch (Exception ex) {
				LetoTrace.w("Page", "upload failed, assemble exception message to json error!");
			}
			getLetoContainer().notifyServiceSubscribeHandler("onUploadProgressUpdate", data.toString(), 0);
		}

		@Override
		public void abort() {

		}
	};

	private List<UploadTask> _queue = new ArrayList<UploadTask>();
	private int _nextTaskIndex = 0;
	private int _concurrent = 0;

	public void setContext(Context context) {
		_context = context;
	}

	public void setAppConfig(AppConfig appConfig) {
		_appConfig = appConfig;
	}

	public void setHandler(Handler handler) {
		HANDLER = handler;
	}

	/**
	 * A task starts at once if fewer than three uploads are running; otherwise it waits.
	 */
	public void addTask(UploadTask task) {
		synchronized (this) {
			_queue.add(task);
			runQueue();
		}
	}

	/**
	 * An unknown id does nothing, and only the first task with the id is removed.
	 */
	public void abortTask(int taskId) {
		removeTask(taskId);
	}

	/**
	 * Cancels every task, running or waiting, and forgets them, so nothing starts after this.
	 */
	public void abortAll() {
		synchronized (this) {
			for (UploadTask task : _queue) {
				if (task.call != null) {
					task.call.cancel();
				}
			}
			_queue.clear();
		}
	}

	private void runTask(final UploadTask task) {
		// url, filePath and name are all required; a missing one fails the task with status 1 and
		// removes it at once, which, inside runQueue, frees its slot for the next task.
		if (TextUtils.isEmpty(task.url) || TextUtils.isEmpty(task.filePath) || TextUtils.isEmpty(task.name)) {
			task.callback.onResult(AbsModule.packageResultData("uploadFile", 1, null));
			removeTask(task.taskId);
			return;
		}

		try {
			// The path is resolved through the app config, and any exception here or in postFile
			// fails the task in the catch below.
			File file = _appConfig.resolveRealFile(_context, task.filePath);
			task.call = OkHttpUtil.postFile(task.url, task.name, task.header, task.formData, _listener, new Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
					// No error detail is passed on: the callback gets status 1 and no data.
					HANDLER.post(new Runnable() {
						@Override
						public void run() {
							task.callback.onResult(AbsModule.packageResultData("uploadFile", 1, null));
							removeTask(task.taskId);
						}
					});
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					// Any HTTP status counts as a finished upload: the body text and statusCode go
					// back with status 0, so callers read statusCode to spot server errors.
					if (response != null) {
						final String responseString;
						try {
							responseString = response.body().string();
						} catch (IOException e) {
							// A body that cannot be read fails the upload as a transport failure does.
							onFailure(call, e);
							return;
						}
						final JSONObject data = new JSONObject();
						try {
							data.put("data", responseString);
							data.put("statusCode", response.code());
						} catch (JSONException e) {
							e.printStackTrace();
						}
						HANDLER.post(new Runnable() {
							@Override
							public void run() {
								task.callback.onResult(AbsModule.packageResultData("uploadFile", 0, data));
								removeTask(task.taskId);
							}
						});
					} else {
						HANDLER.post(new Runnable() {
							@Override
							public void run() {
								task.callback.onResult(AbsModule.packageResultData("uploadFile", 1, null));
								removeTask(task.taskId);
							}
						});
					}
				}
			}, file);
		} catch (Exception e) {
			task.callback.onResult(AbsModule.packageResultData("uploadFile", 1, null));
			removeTask(task.taskId);
		}
	}

	/**
	 * Lowering _nextTaskIndex when an earlier entry is removed keeps it on the same waiting task.
	 * A started task's slot is freed.
	 */
	private void removeTask(final int taskId) {
		synchronized (this) {
			int N = _queue.size();
			for (int i = 0; i < N; ++i) {
				UploadTask task = _queue.get(i);
				if (task.taskId == taskId) {
					_queue.remove(i);
					// Example: with [A,B,C,D], _nextTaskIndex 3 and three running, removing A
					// (i=0) gives 2 and 2, and runQueue then starts D at index 2.
					if (_nextTaskIndex > i) {
						--_nextTaskIndex;
						--_concurrent;
					}
					if (task.call != null) {
						task.call.cancel();
					}
					runQueue();

					final JSONObject data = new JSONObject();
					try {
						data.put("taskId", taskId);
					} catch (Exception e) {
					}
					HANDLER.post(new Runnable() {
						@Override
						public void run() {
							// Skipped once the activity is destroyed; the context has to be an
							// Activity for this cast.
							if (_context != null && !((Activity) _context).isDestroyed()) {
								getLetoContainer().notifyServiceSubscribeHandler("onUploadTaskDone", data.toString(), 0);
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
			// at most 3 uploads run at the same time
			while (_concurrent < 3 && _nextTaskIndex < _queue.size()) {
				UploadTask task = _queue.get(_nextTaskIndex);
				// Counted as started before it runs, so a task that fails at once frees its slot.
				++_concurrent;
				++_nextTaskIndex;
				// runTask may reach removeTask, and so runQueue again, on this thread; the lock is
				// reentrant and the counters are updated first, so the nested pass sees the right
				// slot count.
				runTask(task);
			}
		}
	}

	/**
	 * The context must be a container or a provider of one.
	 */
	private ILetoContainer getLetoContainer() {
		if (_context instanceof ILetoContainer) {
			return (ILetoContainer) _context;
		} else {
			ILetoContainerProvider provider = (ILetoContainerProvider) _context;
			return provider.getLetoContainer();
		}
	}
}
