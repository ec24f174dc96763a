/*
 * Runs the page's HTTP requests through OkHttp from one shared instance, with at most three in
 * flight. addTask appends to a list that holds started and waiting tasks together, runQueue starts
 * tasks in list order while slots are free, and runTask turns each task into a GET, a JSON body or
 * a form body request. Every outcome (success, failure, abort or a setup error) ends in
 * removeTask, which frees the slot, cancels any call, starts the next waiting task and posts an
 * onRequestTaskDone event. setContext and setHandler must be called before any task finishes,
 * since results and events go through that handler and context.
 */
package com.vallavan.lib.leto.api.network;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;

import com.vallavan.lib.leto.api.AbsModule;
import com.vallavan.lib.leto.interfaces.ILetoContainer;
import com.vallavan.lib.leto.interfaces.ILetoContainerProvider;
import com.vallavan.lib.leto.trace.LetoTrace;
import com.vallavan.lib.leto.utils.StringUtil;
import com.pelnefen.game.base.util.OkHttpUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestQueue {
	/**
	 * Created by getInstance on first use; the constructor is private, so this is the only
	 * instance.
	 */
	private static RequestQueue _inst;
	private Context _context;
	private Handler HANDLER;
	private static final int MAX_CONCURRENT = 3;
	private static final String METHOD_GET = "GET";

	/**
	 * Started tasks sit below _nextTaskIndex and waiting tasks from it on; _concurrent counts the
	 * started ones still listed and never goes above MAX_CONCURRENT.
	 */
	private List<RequestTask> _queue = new ArrayList<RequestTask>();
	private int _nextTaskIndex = 0;
	private int _concurrent = 0;

	public static RequestQueue getInstance() {
		if (_inst == null) {
			_inst = new RequestQueue();
		}
		return _inst;
	}

	private RequestQueue() {
	}

	public void setContext(Context context) {
		_context = context;
	}

	public void setHandler(Handler handler) {
		HANDLER = handler;
	}

	/**
	 * A task starts at once if fewer than three are running; otherwise it waits at the end of the
	 * list.
	 */
	public void addTask(RequestTask task) {
		synchronized (this) {
			_queue.add(task);
			runQueue();
		}
	}

	/**
	 * An id that matches no listed task does nothing, and only the first task with a matching id
	 * is removed.
	 */
	public void abortTask(int reqId) {
		removeTask(reqId);
	}

	private void runTask(final RequestTask task) {
		// Lowercased once here so the response callback can match arraybuffer or text whatever
		// their case.
		final String finalResponseType = task.responseType.toLowerCase();
		if (TextUtils.isEmpty(task.url)) {
			task.callback.onResult(AbsModule.packageResultData("request", 1, null));
			removeTask(task.taskId);
			return;
		}
		if (TextUtils.isEmpty(task.method)) {
			task.method = METHOD_GET;
		}
		try {
			// Only the lowercase content-type key is read, and the branch below compares the whole
			// value, so application/json; charset=utf-8 takes the form branch, not the JSON one.
			String contentType = "application/json";
			if (task.header != null) {
				contentType = task.header.optString("content-type", "application/json");
			}
			boolean dontUrlDecode = false;
			if (task.letoOpts != null) {
				dontUrlDecode = task.letoOpts.optBoolean("dontUrlDecode", false);
			}

			// Headers.of throws on a name or value OkHttp rejects, and that lands in the outer
			// catch as a failure.
			Headers headers = Headers.of(OkHttpUtil.parseJsonToMap(task.header));
			Request.Builder builder = new Request.Builder().headers(headers);
			if (METHOD_GET.equals(task.method)) {
				// Only a JSON object becomes query parameters, added after any already in the url;
				// for GET any other data is not sent.
				if (task.data instanceof JSONObject) {
					// HttpUrl.parse returns null for a url it cannot parse, and the resulting
					// exception is reported through the outer catch.
					HttpUrl.Builder httpBuilder = HttpUrl.parse(task.url).newBuilder();
					Map<String, String> params = OkHttpUtil.parseJsonToMap((JSONObject) task.data);
					Iterator<Map.Entry<String, String>> entries = params.entrySet().iterator();
					while (entries.hasNext()) {
						Map.Entry<String, String> entry = entries.next();
						httpBuilder.addQueryParameter(entry.getKey(), entry.getValue());
					}
					builder.url(httpBuilder.build()).get();
				} else {
					builder.url(task.url).get();
				}
			} else if (contentType.equals("application/json")) {
				// Without data the body is empty.
				String jsonStr = task.data == null ? "" : task.data.toString();
				// With base64 set, the data string is first decoded from Base64 and read as UTF-8
				// text, and that text is posted; a malformed Base64 string throws into the outer
				// catch.
				if (task.base64) {
					byte[] bytes = Base64.decode(jsonStr, Base64.DEFAULT);
					jsonStr = "";
					try {
						jsonStr = new String(bytes, "utf-8");
					} catch (UnsupportedEncodingException e) {
					}
				}
				builder.url(task.url).post(RequestBody.create(MediaType.parse(contentType), jsonStr));
			} else {
				JSONObject data;
				if (task.data instanceof JSONObject) {
					data = (JSONObject) task.data;
				} else {
					String dataStr = task.data == null ? "" : task.data.toString();
					if (task.base64) {
						byte[] bytes = Base64.decode(dataStr, Base64.DEFAULT);
						dataStr = "";
						try {
							dataStr = new String(bytes, "utf-8");
						} catch (UnsupportedEncodingException e) {
						}
					}
					data = new JSONObject();
					// Text that starts like JSON is sent as one form field, named by the whole
					// text, with an empty value.
					if (dataStr.startsWith("[") || dataStr.startsWith("{")) {
						data.put(dataStr, "");
					} else {
						// parse "key=value&key=value" form data
						String[] params = dataStr.split("&");
						if (params != null && params.length > 0) {
							for (int index = 0; index < params.length; ++index) {
								String param = params[index];
								String[] keyValue = param.split("=");
								// The value is everything after the first '=': for a=1&b=x=y&c&d=
								// the fields are a=1, b=x=y and d with an empty value, while c is
								// dropped for having no '='. A repeated key keeps its last value.
								if (keyValue.length >= 1 && param.length() >= keyValue[0].length() + 1) {
									data.put(keyValue[0], param.substring(keyValue[0].length() + 1));
								}
							}
						} else {
							data.put(dataStr, "");
						}
					}
				}

				FormBody.Builder formBuilder = new FormBody.Builder();
				// Values that StringUtil.maybeURLEncoded flags are decoded once before FormBody
				// encodes them, so a%20b goes out as a space and not as a%2520b;
				// letoOpts.dontUrlDecode set to true skips this.
				Iterator keys = data.keys();
				while (keys.hasNext()) {
					String key = (String) keys.next();
					String value = data.optString(key);
					if (!dontUrlDecode) {
						if (StringUtil.maybeURLEncoded(value)) {
							value = URLDecoder.decode(value, "utf-8");
						}
					}

					formBuilder.add(key, value);
				}
				// The method is passed through as given, so a form body can go with PUT and other
				// methods, not only POST.
				builder.url(task.url).method(task.method, formBuilder.build());
			}

			Request request = builder.build();
			// The call is stored on the task so that removeTask can cancel it.
			task.call = OkHttpUtil.enqueue(request, new Callback() {
				public void onFailure(Call call, IOException e) {
					// The failure result carries the exception message, or a fixed text when there
					// is no exception, and is delivered on the handler's thread before the task is
					// removed.
					final JSONObject data = new JSONObject();
					try {
						data.put("exception", e != null ? e.getMessage() : "request onFailure");
					} catch (Exception ex) {
						LetoTrace.w("Page", "request failed, assemble exception message to json error!");
					}
					RequestQueue.this.HANDLER.post(new Runnable() {
						@Override
						public void run() {
							task.callback.onResult(AbsModule.packageResultData("request", 1, data));
							removeTask(task.taskId);
						}
					});
				}

				public void onResponse(Call call, Response response) throws IOException {
					final JSONObject data = new JSONObject();
					try {
						data.put("statusCode", response.code());
						// A response without Content-Type counts as binary.
						String contentType = response.header("Content-Type", "application/octet-stream");
						// arraybuffer always gives Base64; otherwise a JSON or text/ content type,
						// or a responseType starting with text, gives the body as a string. So
						// image/png with responseType text gives a string, with any other
						// non-arraybuffer type Base64, and the base64 field tells the caller
						// which.
						boolean isBase64 = true;
						String responseStr;
						if (finalResponseType.startsWith("arraybuffer")) {
							responseStr = Base64.encodeToString(response.body().bytes(), Base64.NO_WRAP);
						} else if (contentType.startsWith("application/json") || contentType.startsWith("text/") || finalResponseType.startsWith("text")) {
							responseStr = response.body().string();
							isBase64 = false;
						} else {
							responseStr = Base64.encodeToString(response.body().bytes(), Base64.NO_WRAP);
						}
						data.put("data", responseStr);
						data.put("base64", isBase64);

						// A header name that appears more than once keeps only its last value.
						JSONObject responseHeader = new JSONObject();
						Headers headers = response.headers();
						int size = headers.size();
						for (int i = 0; i < size; i++) {
							responseHeader.put(headers.name(i), headers.value(i));
						}
						data.put("header", responseHeader);

					} catch (JSONException e) {
						// The result is still reported as a success, with whatever fields were set
						// before the error.
						LetoTrace.w("Page", "request success, assemble data to json error!");
					} catch (IOException e) {
						// A body that cannot be read fails the request as a transport failure does.
						onFailure(call, e);
						return;
					}

					RequestQueue.this.HANDLER.post(new Runnable() {
						@Override
						public void run() {
							task.callback.onResult(AbsModule.packageResultData("request", 0, data));
							removeTask(task.taskId);
						}
					});
				}
			});
		} catch (Exception e) {
			// Any exception while building or enqueuing the request fails the task with no data
			// and frees its slot.
			task.callback.onResult(AbsModule.packageResultData("request", 1, null));
			removeTask(task.taskId);
		}
	}

	private void removeTask(final int reqId) {
		synchronized (this) {
			// Example: with [A,B,C,D], three running and _nextTaskIndex 3, removing B (i=1) lowers
			// both counters to 2, so runQueue starts D, now at index 2; removing the waiting D
			// (i=3) changes neither.
			int N = _queue.size();
			for (int i = 0; i < N; ++i) {
				RequestTask task = _queue.get(i);
				if (task.taskId == reqId) {
					_queue.remove(i);
					// A started task holds a running slot, which is freed here.
					if (_nextTaskIndex > i) {
						--_nextTaskIndex;
						--_concurrent;
					}
					if (task.call != null) {
						task.call.cancel();
					}
					runQueue();
					// The done event is posted for every removal, aborts included, and is skipped
					// once the activity is destroyed; the context has to be an Activity for this
					// cast.
					final JSONObject data = new JSONObject();
					try {
						data.put("taskId", reqId);
					} catch (Exception e) {
					}
					HANDLER.post(new Runnable() {
						@Override
						public void run() {
							if (_context != null && !((Activity) _context).isDestroyed()) {
								getLetoContainer().notifyServiceSubscribeHandler("onRequestTaskDone", data.toString(), 0);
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
			while (_concurrent < RequestQueue.MAX_CONCURRENT && _nextTaskIndex < _queue.size()) {
				RequestTask task = _queue.get(_nextTaskIndex);
				// Counted as started before it runs, so a task that fails at once frees its slot.
				++_concurrent;
				++_nextTaskIndex;
				// runTask can reach removeTask, and so runQueue again, on this thread; the lock is
				// reentrant and the counters are already updated, so the nested pass sees the
				// right slot count.
				runTask(task);
			}
		}
	}

	/**
	 * The context must either be the container or provide one; any other type fails the cast.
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
