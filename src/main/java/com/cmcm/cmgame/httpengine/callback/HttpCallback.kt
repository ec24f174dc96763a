package com.cmcm.cmgame.httpengine.callback

/**
 * What HttpHelper reports of one request, on OkHttp's thread: onStart, then onError or onSuccess,
 * then onFinish.
 */
interface HttpCallback2 {
    fun onStart()

    fun onFinish()

    fun onError(code: Int, e: Throwable)

    fun onSuccess(
        response: String,
        isCache: Boolean,
        saveCacheRunnable: () -> Unit,
        readCacheRunnable: () -> String,
        readCache: Boolean
    )
}

/** A callback whose host may cancel it (HttpCallbackManager); a cancelled one drops what still arrives. */
abstract class HttpCallback : HttpCallback2 {
    @Volatile
    var isCancelled = false
        private set

    open fun cancel() {
        isCancelled = true
    }
}
