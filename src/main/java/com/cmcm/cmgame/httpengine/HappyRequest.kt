/*
 * Builds one OkHttp request from a URL and an HTTP method, then passes it to HttpHelper's queue
 * along with an optional callback. url() must be called before execute(), because requestUrl is
 * lateinit. A POST wraps the shared-parameter JSON in an outer object and adds two headers, one of
 * them computed by native code. GET only appends query parameters.
 */
package com.cmcm.cmgame.httpengine

import android.net.Uri
import android.text.TextUtils
import com.cmcm.cmgame.httpengine.callback.HttpCallback
import com.cmcm.cmgame.utils.SdkUtils
import com.gm.commonlib.gpvm
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody

class HappyRequest(private val method: Method) {

    private val TAG = "gamesdk_HappyRequest"
    /** An empty object until setCommonParam gives the shared parameters. */
    private var commonParams = "{}"
    private val paramsForGet = mutableMapOf<String, String>()
    /**
     * Reading this before url() has been called throws UninitializedPropertyAccessException.
     */
    private lateinit var requestUrl: String

    fun url(url: String): HappyRequest {
        requestUrl = url
        return this
    }

    fun setCommonParam(param: String): HappyRequest {
        commonParams = param
        return this
    }

    /**
     * The request is built at this call, so setter calls made afterwards have no effect on it.
     */
    fun execute(callback: HttpCallback? = null) {
        HttpHelper.enqueueRequest(generateReq(), callback)
    }

    private fun generateReq(): Request {
        return when (method) {
            Method.GET -> generateGetReq()
            Method.POST -> generatePostReq()
        }
    }

    private fun generateGetReq(): Request {
        val reqBuilder = Request.Builder()
        // The Uri builder percent-encodes each appended pair and keeps any query already in the
        // URL.
        val urlBuilder = Uri.parse(requestUrl).buildUpon()
        paramsForGet.forEach {
            urlBuilder.appendQueryParameter(it.key, it.value)
        }
        return reqBuilder.url(urlBuilder.build().toString()).get().build()
    }

    private fun generatePostReq(): Request {
        // commonParams is inserted verbatim, so `{"a":1}` becomes `{"common":{"a":1}}`. The result
        // is valid JSON only when commonParams is valid JSON.
        val postStr = "{\"common\":$commonParams}"
        val reqBuilder = Request.Builder()
        if (!TextUtils.isEmpty(postStr)) {
            // Native signature of the request body
            val md5 = gpvm.stringFromJNI(postStr, postStr.length)
            // The header value is the app id, a colon, then a fixed key.
            val accessKey = SdkUtils.getAppId() + ":" + "YOUR_ACCESS_KEY"
            reqBuilder
                    .post(RequestBody.create(MediaType.parse("application/octet-stream"), postStr))
                    .addHeader("X-Md5-Secret", md5)
                    .addHeader("X-Access-Key", accessKey)
        }
        return reqBuilder.url(requestUrl).build()
    }

    companion object {
        /**
         * Runs when HappyRequest is initialized, before generatePostReq can reach the native call.
         */
        init {
            System.loadLibrary("native-gamesdk")
        }
    }
}
