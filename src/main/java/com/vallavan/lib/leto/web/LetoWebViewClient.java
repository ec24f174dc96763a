/*
 * Serves WebView requests from local files. Each intercepted URL goes to the AppConfig to resolve
 * a File, and a regular file that exists is streamed back with a MIME type guessed from its name;
 * anything else falls through to the platform's default loading. Both interception overloads share
 * interceptResource, so the same mapping applies whichever one the WebView calls. Page start and
 * finish are only logged.
 */
package com.vallavan.lib.leto.web;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.trace.LetoTrace;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.net.URLConnection;

public class LetoWebViewClient extends WebViewClient {
    private AppConfig mAppConfig;

    public LetoWebViewClient(AppConfig appConfig) {
        mAppConfig = appConfig;
    }

    /**
     * Called on API 21 and later. The platform default for this overload hands the URL string to
     * the other overload, which is overridden below, so a URL with no local file is resolved a
     * second time before default loading takes over.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        LetoTrace.d("InterceptRequest", String.format("url=%s", url));
        WebResourceResponse resourceResponse = interceptResource(view.getContext(), url);
        return resourceResponse == null ? super.shouldInterceptRequest(view, request) : resourceResponse;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        LetoTrace.d("InterceptRequest", String.format("url=%s", url));
        WebResourceResponse resourceResponse = interceptResource(view.getContext(), url);
        return resourceResponse == null ? super.shouldInterceptRequest(view, url) : resourceResponse;
    }

    private WebResourceResponse interceptResource(Context context, String url) {
        File file = mAppConfig.resolveRealFile(context, url);
        return getResource(file);
    }

    private WebResourceResponse getResource(File file) {
        // Directories, missing paths and a null from resolveRealFile all return null, which tells
        // the caller to defer to super.
        if (file == null || !file.exists() || !file.isFile()) {
            return null;
        }
        try {
            // The MIME type follows the file's extension; a file whose extension names no type is
            // served as an image. The charset is always UTF-8.
            String mimeType = URLConnection.guessContentTypeFromName(file.getName());
            return new WebResourceResponse(mimeType != null ? mimeType : "image/*", "UTF-8", new FileInputStream(file));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        LetoTrace.d("LetoWebViewClient", "onPageStarted");
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        LetoTrace.d("LetoWebViewClient", "onPageFinished");
    }


}
