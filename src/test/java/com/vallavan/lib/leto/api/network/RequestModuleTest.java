/*
 * Checks RequestTask_create against a local MockWebServer: how method, data and header shape the
 * request that is sent, and how status, headers and body come back in the answer. The answer
 * already holds the response, and the onRequestTaskDone event carrying only the taskId comes after
 * it, so the tests wait for that event. The failure tests check that tasks which fail straight
 * away give their slots back, so a later request still runs.
 */
package com.vallavan.lib.leto.api.network;

import android.util.Base64;

import com.vallavan.lib.testing.Game;
import com.vallavan.lib.testing.Results;
import com.vallavan.lib.testing.Sdk;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RequestModuleTest {
    /**
     * A new server for each test; takeRequest returns requests in the order they arrived.
     */
    private MockWebServer server;
    private Game game;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        game = Game.open();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private JSONObject request(String params) {
        return game.call("RequestTask_create", params);
    }

    @Test
    public void getSendsDataAsQueryAndAnswersStatusHeadersAndBody() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(201).setHeader("X-Game", "7")
                .setHeader("Content-Type", "text/plain").setBody("hello"));
        // For a GET, the data object becomes the query string, so {"level":3} turns the path into
        // "/score?level=3".
        JSONObject answer = request(new JSONObject().put("url", server.url("/score").toString())
                .put("data", new JSONObject().put("level", 3)).put("taskId", 5).toString());

        assertEquals("/score?level=3", server.takeRequest().getPath());
        assertEquals("request:ok", answer.getString("errMsg"));
        assertEquals(201, answer.getInt("statusCode"));
        assertEquals("hello", answer.getString("data"));
        // Response headers are returned under "header" with the name as the server sent it.
        assertEquals("7", answer.getJSONObject("header").getString("X-Game"));
        Results.waitUntil(() -> game.events("onRequestTaskDone").contains("{\"taskId\":5}"));
    }

    @Test
    public void postSendsJsonAndFormBodies() throws Exception {
        // Two responses are queued, one for each request below, served in order.
        server.enqueue(new MockResponse().setBody("{}"));
        server.enqueue(new MockResponse().setBody("{}"));
        // String data with no content type is sent unchanged as the body, with an application/json
        // content type.
        request(new JSONObject().put("url", server.url("/j").toString()).put("method", "POST")
                .put("data", "{\"a\":1}").toString());
        request(new JSONObject().put("url", server.url("/f").toString()).put("method", "POST")
                .put("header", new JSONObject().put("content-type", "application/x-www-form-urlencoded"))
                .put("data", "name=%E5%A5%BD&x=a=b&flag").put("taskId", 2).toString());

        RecordedRequest json = server.takeRequest();
        assertEquals("{\"a\":1}", json.getBody().readUtf8());
        assertTrue(json.getHeader("Content-Type").startsWith("application/json"));
        RecordedRequest form = server.takeRequest();
        String body = form.getBody().readUtf8();
        // the value arrives decoded once and encoded once by the form body, not twice
        assertTrue(body, body.contains("name=%E5%A5%BD"));
        // Each pair is split at its first '=', so "x=a=b" becomes key x with value "a=b", which is
        // sent as a%3Db.
        assertTrue(body, body.contains("x=a%3Db"));
        // A pair with no '=' at all, here "flag", is dropped from the form body.
        assertTrue(body, !body.contains("flag"));
    }

    @Test
    public void arraybufferAnswersBase64() throws Exception {
        // With responseType arraybuffer, even a text/plain body comes back base64-encoded and
        // flagged with base64 true.
        server.enqueue(new MockResponse().setHeader("Content-Type", "text/plain").setBody("bin"));
        JSONObject answer = request(new JSONObject().put("url", server.url("/b").toString())
                .put("responseType", "arraybuffer").toString());
        assertTrue(answer.getBoolean("base64"));
        assertEquals("bin", new String(Base64.decode(answer.getString("data"), Base64.DEFAULT)));
    }

    @Test
    public void failedTasksFreeTheirSlots() throws Exception {
        // an empty url and a url of no web scheme fail at once; neither may keep a slot
        for (int i = 1; i <= 3; i++) {
            // Three calls with an empty url, each answered at once with request:fail.
            JSONObject answer = request(new JSONObject().put("url", "").put("taskId", i).toString());
            assertEquals("request:fail", answer.getString("errMsg"));
        }
        for (int i = 4; i <= 6; i++) {
            JSONObject answer = request(new JSONObject().put("url", "game://p").put("taskId", i).toString());
            assertEquals("request:fail", answer.getString("errMsg"));
        }
        // Six failed tasks came before this one; it must still get a slot and return the real
        // body.
        server.enqueue(new MockResponse().setBody("still running"));
        JSONObject answer = request(new JSONObject().put("url", server.url("/ok").toString())
                .put("taskId", 7).toString());
        assertEquals("still running", answer.getString("data"));
    }

    @Test
    public void postWithoutDataIsSentEmptyAndACutBodyFails() throws Exception {
        server.enqueue(new MockResponse().setBody("saved"));
        JSONObject answer = request(new JSONObject().put("url", server.url("/p").toString()).put("method", "POST")
                .put("taskId", 1).toString());
        assertEquals("saved", answer.getString("data"));
        // A POST with no data sends a body of zero bytes, and the answer still carries the
        // server's reply.
        assertEquals(0, server.takeRequest().getBodySize());

        // The connection is dropped partway through the ten-byte body, so the answer is
        // request:fail, yet the done event is still posted for taskId 2.
        server.enqueue(new MockResponse().setBody("0123456789").setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY));
        answer = request(new JSONObject().put("url", server.url("/cut").toString()).put("taskId", 2).toString());
        assertEquals("request:fail", answer.getString("errMsg"));
        Results.waitUntil(() -> game.events("onRequestTaskDone").contains("{\"taskId\":2}"));
    }
}
