/*
 * Tests the JavaScript bridge and the web view client of the game web view. The bridge must run
 * every handler call on the main thread, hand a sync call's answer back to the calling thread and
 * return null for async calls. It must also keep answers apart when calls overlap, which the tests
 * force by holding the bridge's private lock through reflection. The client must serve files
 * mapped from temporary URLs with the right MIME type and return null for anything it cannot map.
 */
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
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {

    @Test
    public void jsCallsReachTheHandlerOnTheMainThread() throws Exception {
        final List<String> calls = new ArrayList<>();
        // Records each call together with whether it ran on the main looper, so a trailing true in
        // each entry shows the call was moved there.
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
        // A sync invoke made off the main thread returns the handler's answer to that thread once
        // the main thread has run it.
        Thread js = new Thread(() -> syncResult.set(bridge.invokeHandler("getSystemInfoSync", "{}", "1", true)));
        js.start();
        Results.waitUntil(() -> !js.isAlive());
        assertEquals("{\"answer\":\"getSystemInfoSync\"}", syncResult.get());

        // An async invoke returns null at once; its handler still runs later on the main thread,
        // as the second entry shows.
        assertNull(bridge.invokeHandler("login", "{}", "2", false));
        bridge.publishHandler("custom_event", "{\"a\":1}", "7");
        // Three entries in the order the calls were made: the sync invoke, the async one, then the
        // publish.
        Results.waitUntil(() -> calls.size() == 3);
        assertEquals("invoke getSystemInfoSync 1true", calls.get(0));
        assertEquals("invoke login 2true", calls.get(1));
        assertEquals("publish custom_event {\"a\":1} 7true", calls.get(2));
    }

    @Test
    public void webViewClientServesMappedFilesAndFallsThrough() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppConfig config = new AppConfig("1001", "u1");
        // A temporary URL resolves to a real file in the game's storage, and the client serves
        // that file's bytes.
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
        // An unmapped remote URL and a temporary URL whose file was never written both return
        // null, leaving the web view to load them itself.
        assertNull(client.shouldInterceptRequest(webView, "https://cdn.example/missing.png"));
        assertNull(client.shouldInterceptRequest(webView, StorageUtil.generateTmpUrlWithExt("png")));
        // a script is served as a script
        String script = StorageUtil.generateTmpUrlWithExt("js");
        new FileOutputStream(config.resolveRealFile(activity, script)).close();
        // Even an empty .js file is served, with the MIME type text/javascript.
        assertEquals("text/javascript", client.shouldInterceptRequest(webView, script).getMimeType());
    }

    @Test
    public void aSyncCallReturnsItsOwnAnswer() throws Exception {
        JSInterface bridge = new JSInterface(new IBridgeHandler() {
            @Override
            public void handlePublish(String event, String params, String contextId) {
            }

            @Override
            public String handleInvoke(String event, String params, String callbackId, boolean sync) {
                return "getStorageSync".equals(event) ? null : "{\"answer\":\"" + event + "\"}";
            }
        });
        // Holding the bridge's lock stands for the JS thread being held up between posting a sync
        // call and waiting for it, while the main thread runs what was posted.
        Field lockField = JSInterface.class.getDeclaredField("mLock");
        lockField.setAccessible(true);
        Object lock = lockField.get(bridge);
        List<String> answers = new CopyOnWriteArrayList<>();

        // an async call still queued when a sync call follows
        bridge.invokeHandler("login", "{}", "1", false);
        Thread js = new Thread(() -> answers.add(bridge.invokeHandler("getSystemInfoSync", "{}", "2", true)));
        // Under the lock, the sync thread is started and held until it blocks; then one
        // main-thread task runs, and the answer must still be the sync call's own.
        synchronized (lock) {
            startHeldUp(js);
            // Runs only the first queued task, the async login call posted earlier.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        Results.waitUntil(() -> !js.isAlive());
        assertEquals("{\"answer\":\"getSystemInfoSync\"}", answers.get(0));

        // a sync call whose handler answers null before the JS thread waits
        Thread js2 = new Thread(() -> answers.add(String.valueOf(bridge.invokeHandler("getStorageSync", "{}", "3", true))));
        synchronized (lock) {
            startHeldUp(js2);
            // idle runs every queued task, so the handler answers null while the JS thread is
            // still held before waiting. The call must then return null instead of waiting for an
            // answer that has already come.
            shadowOf(Looper.getMainLooper()).idle();
        }
        Results.waitUntil(() -> !js2.isAlive());
        assertEquals("null", answers.get(1));
    }

    /**
     * Starts the thread as a daemon so a hang cannot keep the JVM alive. It returns only once the
     * thread is BLOCKED on a monitor, which here is the lock the caller holds.
     */
    private static void startHeldUp(Thread js) throws InterruptedException {
        js.setDaemon(true);
        js.start();
        // Polls every 5 ms with no timeout, so a thread that never blocks keeps this loop running.
        while (js.getState() != Thread.State.BLOCKED) {
            Thread.sleep(5);
        }
    }
}
