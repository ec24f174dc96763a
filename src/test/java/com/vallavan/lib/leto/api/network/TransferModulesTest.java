/*
 * Drives DownloadTask_create and UploadTask_create against MockWebServer and checks the answers,
 * the files in the game's storage and the events sent to the game. Game paths are mapped to real
 * files through the activity's app config resolveRealFile, which the tests use both to place files
 * for upload and to inspect downloads. Failure cases are a missing folder, a body with no length,
 * a dead server, a missing file and a cut response, and each is answered with a fail errMsg.
 * Several tests follow failures with a task that succeeds, to show that failed tasks free their
 * slots and do not spoil later uploads to the same server.
 */
package com.vallavan.lib.leto.api.network;

import com.vallavan.lib.leto.main.LetoActivity;
import com.vallavan.lib.testing.Game;
import com.vallavan.lib.testing.Results;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TransferModulesTest {
    private MockWebServer server;
    private Game game;
    private LetoActivity activity;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        game = Game.open();
        activity = game.activity;
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Sends the JSON params as a string, the form game.call takes.
     */
    private JSONObject call(String api, JSONObject params) {
        return game.call(api, params.toString());
    }

    @Test
    public void downloadWritesTheGamePathWithEvents() throws Exception {
        // The X-Part header is used to check the headers event below, where its name shows up in
        // lower case.
        server.enqueue(new MockResponse().setHeader("X-Part", "1").setBody("level data"));
        JSONObject answer = call("DownloadTask_create", new JSONObject()
                .put("url", server.url("/levels/1.dat").toString()).put("filePath", "level1.dat?v=2").put("taskId", 9));

        assertEquals(200, answer.getInt("statusCode"));
        assertEquals("level1.dat", answer.getString("tempFilePath"));
        File file = activity.getAppConfig().resolveRealFile(activity, "level1.dat");
        assertEquals("level data", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        Results.waitUntil(() -> game.events("onDownloadTaskDone").contains("{\"taskId\":9}"));
        assertTrue(game.events("onDownloadHeadersReceived").get(0).contains("\"x-part\":\"1\""));
        // This small body reaches 100 in its first progress event.
        assertTrue(game.events("onDownloadProgressUpdate").get(0).contains("\"progress\":100"));
    }

    @Test
    public void downloadIntoAMissingFolderFails() throws Exception {
        // 300 zero bytes sent to a path inside a folder "levels" that does not exist; the task
        // fails and no file is left at that path.
        server.enqueue(new MockResponse().setBody(new okio.Buffer().write(new byte[300])));
        JSONObject answer = call("DownloadTask_create", new JSONObject()
                .put("url", server.url("/stage.json").toString()).put("filePath", "levels/stage.json").put("taskId", 102));

        assertEquals("downloadFile:fail 下载任务取消", answer.getString("errMsg"));
        assertFalse(activity.getAppConfig().resolveRealFile(activity, "levels/stage.json").exists());
        // an answer that gives no length fails the same way
        server.enqueue(new MockResponse().setChunkedBody("stage data", 4));
        answer = call("DownloadTask_create", new JSONObject()
                .put("url", server.url("/stage.json").toString()).put("filePath", "levels/stage.json").put("taskId", 103));
        assertEquals("downloadFile:fail 下载任务取消", answer.getString("errMsg"));
    }

    @Test
    public void downloadWithoutPathGivesATempFileAndFailuresFreeSlots() throws Exception {
        // The url is taken before shutdown, so it points at a closed port, and every attempt fails
        // with a bare "downloadFile:fail".
        String deadUrl = server.url("/gone.png").toString();
        server.shutdown();
        for (int i = 1; i <= 3; i++) {
            assertEquals("downloadFile:fail", call("DownloadTask_create",
                    new JSONObject().put("url", deadUrl).put("taskId", i)).getString("errMsg"));
        }
        // A second server is needed because the first one is already shut down.
        MockWebServer live = new MockWebServer();
        live.enqueue(new MockResponse().setBody("png"));
        live.start();
        JSONObject answer = call("DownloadTask_create",
                new JSONObject().put("url", live.url("/a.png").toString()).put("taskId", 4));
        // The answer is already in hand when create returns, so the server can stop right away.
        live.shutdown();

        String path = answer.getString("tempFilePath");
        assertTrue(path, path.startsWith("letofile://tmp_") && path.endsWith(".png"));
        assertTrue(activity.getAppConfig().resolveRealFile(activity, path).isFile());
    }

    @Test
    public void uploadPostsTheGameFileAsMultipartWithProgress() throws Exception {
        // The file is written at the game path that the upload below refers to by its short name.
        File file = activity.getAppConfig().resolveRealFile(activity, "save.json");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("{\"hp\":3}".getBytes(StandardCharsets.UTF_8));
        }
        server.enqueue(new MockResponse().setBody("stored"));
        // "name" becomes the file part's field name, the filename comes from filePath, and each
        // formData entry becomes its own part, as the body checks show.
        JSONObject answer = call("UploadTask_create", new JSONObject()
                .put("url", server.url("/up").toString()).put("name", "save").put("filePath", "save.json")
                .put("formData", new JSONObject().put("slot", "2")).put("taskId", 3));

        assertEquals("stored", answer.getString("data"));
        assertEquals(200, answer.getInt("statusCode"));
        RecordedRequest request = server.takeRequest();
        String body = request.getBody().readUtf8();
        assertTrue(request.getHeader("Content-Type").startsWith("multipart/form-data"));
        assertTrue(body, body.contains("name=\"slot\"") && body.contains("name=\"save\"; filename=\"save.json\""));
        assertTrue(body, body.contains("{\"hp\":3}"));
        Results.waitUntil(() -> !game.events("onUploadTaskDone").isEmpty());
        // At least one progress event has arrived by the time the done event has.
        assertFalse(game.events("onUploadProgressUpdate").isEmpty());
    }

    @Test
    public void uploadWithoutFileFailsAndFreesItsSlot() throws Exception {
        for (int i = 1; i <= 3; i++) {
            // With no name and no filePath, each of three uploads fails.
            assertEquals("uploadFile:fail", call("UploadTask_create",
                    new JSONObject().put("url", server.url("/up").toString()).put("taskId", i)).getString("errMsg"));
        }
        File file = activity.getAppConfig().resolveRealFile(activity, "a.txt");
        // An empty file is enough for the fourth upload to be sent and answered.
        new FileOutputStream(file).close();
        server.enqueue(new MockResponse().setBody("ok"));
        assertEquals("ok", call("UploadTask_create", new JSONObject().put("url", server.url("/up").toString())
                .put("name", "f").put("filePath", "a.txt").put("taskId", 4)).getString("data"));
    }

    @Test
    public void anUploadOfAMissingFileLeavesTheNextUploadsToThatServerWhole() throws Exception {
        String url = server.url("/upload").toString();
        assertEquals("uploadFile:fail", call("UploadTask_create", new JSONObject().put("url", url)
                .put("name", "f").put("filePath", "nope.bin").put("taskId", 300)).getString("errMsg"));
        // The failed upload's done event is awaited, so it is fully over before the next uploads
        // go to the same url.
        Results.waitUntil(() -> game.events("onUploadTaskDone").contains("{\"taskId\":300}"));
        int taskId = 301;
        for (String name : new String[]{"game.js", "index.html"}) {
            // Real game files from stubs/game are copied into game storage; each upload must
            // arrive with its filename, its full content and the 201 status passed through.
            byte[] content = Files.readAllBytes(new File("stubs/game", name).toPath());
            Files.write(activity.getAppConfig().resolveRealFile(activity, name).toPath(), content);
            server.enqueue(new MockResponse().setResponseCode(201).setBody("got " + name));
            JSONObject answer = call("UploadTask_create", new JSONObject().put("url", url)
                    .put("name", "save").put("filePath", name).put("taskId", taskId++));
            assertEquals("got " + name, answer.getString("data"));
            assertEquals(201, answer.getInt("statusCode"));
            String body = server.takeRequest().getBody().readUtf8();
            assertTrue(body, body.contains("filename=\"" + name + "\"")
                    && body.contains(new String(content, StandardCharsets.UTF_8)));
        }
    }

    @Test
    public void uploadWhoseAnswerIsCutFails() throws Exception {
        File file = activity.getAppConfig().resolveRealFile(activity, "a.txt");
        new FileOutputStream(file).close();
        // The file is fine, but the reply is cut mid-body, so the upload answers uploadFile:fail.
        server.enqueue(new MockResponse().setBody("0123456789").setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY));
        assertEquals("uploadFile:fail", call("UploadTask_create", new JSONObject().put("url", server.url("/up").toString())
                .put("name", "f").put("filePath", "a.txt").put("taskId", 5)).getString("errMsg"));
    }
}
