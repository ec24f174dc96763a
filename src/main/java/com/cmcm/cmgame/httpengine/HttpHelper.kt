/*
 * Runs HTTP requests asynchronously through one shared OkHttp client and reports each outcome to
 * an HttpCallback2. enqueueRequest signals onStart, fails fast with -101 when offline, and
 * otherwise enqueues the call. On OkHttp's callback thread, a successful response goes to
 * handleResponseSuccess and anything else to handleResponseFailed, and onFinish follows. Errors
 * use -100 for transport or HTTP failures and -104 for an empty body. The cache helpers only log,
 * and readCache yields an empty string.
 */
package com.cmcm.cmgame.httpengine

import android.accounts.NetworkErrorException
import android.util.Log
import com.cmcm.cmgame.httpengine.callback.HttpCallback
import com.cmcm.cmgame.httpengine.callback.HttpCallback2
import com.cmcm.cmgame.utils.NetworkUtil
import com.cmcm.cmgame.utils.SdkUtils
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

object HttpHelper {
    /**
     * One client, built with OkHttp defaults, is shared by every request.
     */
    private var okHttpClient: OkHttpClient = createOkHttpClient()

    val readCacheRetCodes: IntArray = intArrayOf(5101001, 5001001, 5101005)

    private fun createOkHttpClient(): OkHttpClient {
        return OkHttpClient.Builder().build()
    }

    /**
     * Both branches return a POST HappyRequest; passing false leaves out the common parameters
     * built by ParamBuilder.
     */
    fun createPostRequest(withCommon: Boolean = true): HappyRequest {
        return if (withCommon) {
            HappyRequest(HttpMethod.POST).setCommonParam(ParamBuilder().build())
        } else {
            HappyRequest(HttpMethod.POST)
        }
    }

    fun enqueueRequest(request: Request, callback: HttpCallback2?) {
        callback?.onStart()

        // Offline requests never reach OkHttp, but the caller still gets onStart, onError(-101)
        // and onFinish in that order.
        if (!NetworkUtil.isNetworkAvailable(SdkUtils.getContext())) {
            callback?.onError(-101, NetworkErrorException("No network."))
            callback?.onFinish()
            return
        }

        okHttpClient.newCall(request).enqueue(object : Callback {
            // 注意：callback是在子线程中执行，注意线程同步
            override fun onResponse(call: Call?, response: Response?) {
                // A callback that its host cancelled meanwhile hears nothing more.
                if ((callback as? HttpCallback)?.isCancelled == true) return
                // A null response or a non-2xx status counts as failure; its body is closed here
                // because only the success path reads it.
                if (response != null && response.isSuccessful) {
                    handleResponseSuccess(request, response, callback, false)
                } else {
                    response?.close()
                    handleResponseFailed(callback)
                }
                // onFinish also follows the -100 and -104 early returns inside
                // handleResponseSuccess, but a cancelled callback never reaches it.
                callback?.onFinish()
            }

            override fun onFailure(call: Call?, e: IOException?) {
                if ((callback as? HttpCallback)?.isCancelled == true) return
                // A null IOException is replaced, so onError always receives a non-null throwable.
                callback?.onError(
                    -100,
                    e ?: RuntimeException("Response was failure and IOException was null.")
                )
                callback?.onFinish()
            }
        })
    }

    /**
     * 读取响应body并交给回调处理
     */
    private fun handleResponseSuccess(
        request: Request,
        response: Response,
        callback: HttpCallback2?,
        postLoadCache: Boolean,
    ) {
        // A missing body and an empty one both end up as error -104; one that cannot be read is a
        // transport failure, -100.
        val responseBody = try {
            response.body()?.string() ?: ""
        } catch (e: IOException) {
            callback?.onError(-100, e)
            return
        }
        if (responseBody.isEmpty()) {
            callback?.onError(
                -104,
                RuntimeException("Response's body was empty.")
            )
            return
        }
        // readCache mirrors postLoadCache, which enqueueRequest passes as false, so on that path
        // the save runnable does nothing.
        callback?.onSuccess(responseBody, false,
            saveCacheRunnable = {
                if (postLoadCache) {
                    saveCache(request.url().toString(), responseBody)
                }
            },
            readCacheRunnable = {
                readCache(request.url().toString())
            },
            readCache = postLoadCache
        )
    }


    /**
     * 处理响应失败的情况
     */
    private fun handleResponseFailed(callback: HttpCallback2?) {
        callback?.onError(
            -100,
            RuntimeException("Response was failure.")
        )
    }

    /**
     * 仅记录保存缓存的日志
     */
    private fun saveCache(url: String, responseBody: String) {
        Log.d("gamesdk_HappyHttp", "saveCache url: $url + responseBody: $responseBody")
    }

    /**
     * 仅记录读取缓存的日志，始终返回空字符串
     */
    private fun readCache(url: String): String {
        Log.d("gamesdk_HappyHttp", "readCache url: $url")
        return ""
    }
}
