package com.vallavan.lib.leto.api.network;

import com.vallavan.lib.testing.Results;
import com.vallavan.lib.testing.TestContainerActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.ByteString;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WebSocketModuleTest {

    @Test
    public void socketConnectsSendsAndCloses() throws Exception {
        final List<String> received = new CopyOnWriteArrayList<>();
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setHeader("Sec-WebSocket-Protocol", "game")
                .withWebSocketUpgrade(new WebSocketListener() {
                    @Override
                    public void onOpen(WebSocket webSocket, Response response) {
                        webSocket.send("welcome");
                        webSocket.send(ByteString.encodeUtf8("raw"));
                    }

                    @Override
                    public void onMessage(WebSocket webSocket, String text) {
                        received.add(text);
                    }

                    @Override
                    public void onMessage(WebSocket webSocket, ByteString bytes) {
                        received.add("bytes:" + bytes.utf8());
                    }

                    @Override
                    public void onClosing(WebSocket webSocket, int code, String reason) {
                        webSocket.close(code, reason);
                    }
                }));
        server.start();
        TestContainerActivity activity = Robolectric.buildActivity(TestContainerActivity.class).setup().get();
        WebSocketModule module = new WebSocketModule(activity, activity.appConfig);
        String url = server.url("/ws").toString().replace("http", "ws");

        Results connect = new Results();
        module.invoke("connectSocket", new JSONObject().put("url", url)
                .put("protocols", new JSONArray().put("game").put("chat"))
                .put("header", new JSONObject().put("X-Token", "t1")).toString(), connect);
        assertEquals("connectSocket:ok", connect.await().getString("errMsg"));
        RecordedRequest handshake = server.takeRequest();
        assertEquals("game, chat", handshake.getHeader("Sec-WebSocket-Protocol"));
        assertEquals("t1", handshake.getHeader("X-Token"));

        Results.waitUntil(() -> activity.eventParams("onAppSocketMessage").size() == 2);
        assertEquals(1, activity.eventParams("onAppSocketOpen").size());
        JSONObject text = new JSONObject(activity.eventParams("onAppSocketMessage").get(0));
        assertEquals("welcome", text.getString("data"));
        JSONObject binary = new JSONObject(activity.eventParams("onAppSocketMessage").get(1));
        assertTrue(binary.getBoolean("base64"));
        assertEquals("cmF3", binary.getString("data"));

        module.invoke("SocketTask_send", new JSONObject().put("url", url).put("data", "hi").toString(), new Results());
        module.invoke("SocketTask_send", new JSONObject().put("url", url).put("data", "cmF3")
                .put("base64", true).toString(), new Results());
        Results.waitUntil(() -> received.size() == 2);
        assertEquals("hi", received.get(0));
        assertEquals("bytes:raw", received.get(1));

        module.invoke("SocketTask_close", new JSONObject().put("url", url).put("code", 1000)
                .put("reason", "bye").toString(), new Results());
        Results.waitUntil(() -> !activity.eventParams("onAppSocketClose").isEmpty());
        JSONObject close = new JSONObject(activity.eventParams("onAppSocketClose").get(0));
        assertEquals(1000, close.getInt("code"));
        assertEquals("bye", close.getString("reason"));
        server.shutdown();
    }
}
