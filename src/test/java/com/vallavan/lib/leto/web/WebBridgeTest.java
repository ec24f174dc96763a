package com.vallavan.lib.leto.web;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.pelnefen.game.base.util.StorageUtil;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.interfaces.IBridgeHandler;
import com.vallavan.lib.testing.Results;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {

    @Test
    public void jsCallsReachTheHandlerOnTheMainThread() throws Exception {
        final List<String> calls = new ArrayList<>();
        JSInterface bridge = new JSInterface(new IBridgeHandler() {
            @Override
            public void handlePublish(String event, String params, String contextId) {
                calls.add("publish " + event + " " + params + " " + contextId
                        + (Looper.myLooper() == Looper.getMainLooper()));
            }

            @Override
            public String handleInvoke(String event, String params, String callbackId, boolean sync) {
                calls.add("invoke " + event + " " + callbackId + (Looper.myLooper() == Looper.getMainLooper()));
                return "{\"answer\":\"" + event + "\"}";
            }
        });
        final AtomicReference<String> syncResult = new AtomicReference<>();
        Thread js = new Thread(() -> syncResult.set(bridge.invokeHandler("getSystemInfoSync", "{}", "1", true)));
        js.start();
        Results.waitUntil(() -> !js.isAlive());
        assertEquals("{\"answer\":\"getSystemInfoSync\"}", syncResult.get());

        assertNull(bridge.invokeHandler("login", "{}", "2", false));
        bridge.publishHandler("custom_event", "{\"a\":1}", "7");
        Results.waitUntil(() -> calls.size() == 3);
        assertEquals("invoke getSystemInfoSync 1true", calls.get(0));
        assertEquals("invoke login 2true", calls.get(1));
        assertEquals("publish custom_event {\"a\":1} 7true", calls.get(2));
    }

    @Test
    public void webViewClientServesMappedFilesAndFallsThrough() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppConfig config = new AppConfig("1001", "u1");
        String tmpUrl = StorageUtil.generateTmpUrlWithExt("png");
        File file = config.resolveRealFile(activity, tmpUrl);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        LetoWebViewClient client = new LetoWebViewClient(config);
        WebView webView = new WebView(activity);

        WebResourceResponse served = client.shouldInterceptRequest(webView, tmpUrl);
        byte[] body = new byte[3];
        assertEquals(3, served.getData().read(body));
        assertEquals(3, body[2]);
        assertNull(client.shouldInterceptRequest(webView, "https://cdn.example/missing.png"));
        assertNull(client.shouldInterceptRequest(webView, StorageUtil.generateTmpUrlWithExt("png")));
    }
}
