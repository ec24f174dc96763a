/*
 * Tests connectSocket, SocketTask_send and SocketTask_close against MockWebServer's WebSocket
 * upgrade, plus the closing of sockets when the game is destroyed. The server-side listener
 * records what the game sends, while the game's side is read from its onAppSocketOpen,
 * onAppSocketMessage and onAppSocketClose events. Send and close calls pick their socket by url.
 * The second test holds one socket open and one stuck in its handshake, then checks that
 * destroying the game ends both.
 */
package com.vallavan.lib.leto.api.network;

import com.vallavan.lib.testing.Game;
import com.vallavan.lib.testing.Results;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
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
        // A CopyOnWriteArrayList, because the listener adds to it from the socket's thread while
        // the test thread reads it.
        final List<String> received = new CopyOnWriteArrayList<>();
        MockWebServer server = new MockWebServer();
        // The server picks "game", one of the two protocols the game offers.
        server.enqueue(new MockResponse().setHeader("Sec-WebSocket-Protocol", "game")
                .withWebSocketUpgrade(new WebSocketListener() {
                    @Override
                    public void onOpen(WebSocket webSocket, Response response) {
                        // One text frame and one binary frame, so the game should post exactly two
                        // message events.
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
                        // Replying to the close completes the close handshake, which is what lets
                        // the game post onAppSocketClose.
                        webSocket.close(code, reason);
                    }
                }));
        server.start();
        Game game = Game.open();
        // Replacing "http" with "ws" turns the server's http url into a ws url with the same host,
        // port and path.
        String url = server.url("/ws").toString().replace("http", "ws");

        JSONObject connect = game.call("connectSocket", new JSONObject().put("url", url)
                .put("protocols", new JSONArray().put("game").put("chat"))
                .put("header", new JSONObject().put("X-Token", "t1")).toString());
        assertEquals("connectSocket:ok", connect.getString("errMsg"));
        RecordedRequest handshake = server.takeRequest();
        // The protocols array is joined into one header, "game, chat"; entries under "header" go
        // onto the handshake as they are.
        assertEquals("game, chat", handshake.getHeader("Sec-WebSocket-Protocol"));
        assertEquals("t1", handshake.getHeader("X-Token"));

        Results.waitUntil(() -> game.events("onAppSocketMessage").size() == 2);
        assertEquals(1, game.events("onAppSocketOpen").size());
        JSONObject text = new JSONObject(game.events("onAppSocketMessage").get(0));
        assertEquals("welcome", text.getString("data"));
        JSONObject binary = new JSONObject(game.events("onAppSocketMessage").get(1));
        // A binary frame reaches the game base64-encoded and flagged, so "raw" arrives as "cmF3".
        assertTrue(binary.getBoolean("base64"));
        assertEquals("cmF3", binary.getString("data"));

        game.call("SocketTask_send", new JSONObject().put("url", url).put("data", "hi").toString());
        // With base64 true, the data is decoded and sent as a binary frame, so the server receives
        // bytes spelling "raw".
        game.call("SocketTask_send", new JSONObject().put("url", url).put("data", "cmF3")
                .put("base64", true).toString());
        Results.waitUntil(() -> received.size() == 2);
        assertEquals("hi", received.get(0));
        assertEquals("bytes:raw", received.get(1));

        // The code and reason reach the server, which echoes them back, so the close event reports
        // 1000 and "bye".
        game.call("SocketTask_close", new JSONObject().put("url", url).put("code", 1000)
                .put("reason", "bye").toString());
        Results.waitUntil(() -> !game.events("onAppSocketClose").isEmpty());
        JSONObject close = new JSONObject(game.events("onAppSocketClose").get(0));
        assertEquals(1000, close.getInt("code"));
        assertEquals("bye", close.getString("reason"));
        server.shutdown();
    }

    @Test
    public void closingTheGameClosesItsSockets() throws Exception {
        // Records the close code the server sees when the game ends the open socket.
        final List<String> serverSaw = new CopyOnWriteArrayList<>();
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                serverSaw.add("closing " + code);
                webSocket.close(code, reason);
            }
        }));
        server.start();
        // a server that never answers the handshake
        ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("localhost"));
        Game game = Game.open();
        game.call("connectSocket", new JSONObject().put("url", server.url("/ws").toString().replace("http", "ws")).toString());
        Results.waitUntil(() -> !game.events("onAppSocketOpen").isEmpty());
        // The second socket stays stuck in its handshake; accept gives the test the server end of
        // that connection.
        game.call("connectSocket", new JSONObject().put("url", "ws://localhost:" + silent.getLocalPort() + "/ws").toString());
        Socket handshake = silent.accept();

        // Destroying the game ends the open socket with code 1001, which the server records.
        game.controller.pause().stop().destroy();
        Results.waitUntil(() -> serverSaw.contains("closing 1001"));
        // A ten-second read timeout makes a connection left open fail the test instead of hanging
        // it.
        handshake.setSoTimeout(10000);
        InputStream in = handshake.getInputStream();
        // read returns -1 only once the game side has closed the pending connection.
        while (in.read() != -1) {
            // the handshake request, then the end of the connection
        }
        handshake.close();
        silent.close();
        server.shutdown();
    }
}
