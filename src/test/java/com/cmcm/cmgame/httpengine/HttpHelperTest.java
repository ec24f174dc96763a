package com.cmcm.cmgame.httpengine;

import android.content.Context;
import android.net.ConnectivityManager;

import com.cmcm.cmgame.httpengine.callback.HttpCallback;
import com.cmcm.cmgame.login.AccountUrls;
import com.cmcm.cmgame.utils.SdkUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelnefen.game.ad.toutiao.CmGameSdkManager;
import com.pelnefen.game.base.ad.bean.AdConfig;
import com.vallavan.lib.testing.Results;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {
    private StandInServer server;
    /**
     * Synchronized so that the test thread can poll the list while callbacks add to it.
     */
    private final List<String> reports = Collections.synchronizedList(new ArrayList<String>());
    private final HttpCallback callback = recorder(reports);

    /**
     * Returns a callback that appends one string per event to the given list. The shared callback
     * and the one cancelled in the last test are both built here.
     */
    private static HttpCallback recorder(List<String> reports) {
        return new HttpCallback() {
            @Override
            public void onStart() {
                reports.add("start");
            }

            @Override
            public void onFinish() {
                reports.add("finish");
            }

            @Override
            public void onError(int code, Throwable e) {
                reports.add("error " + code);
            }

            @Override
            public void onSuccess(String response, boolean isCache, Function0<Unit> save, Function0<String> read, boolean readCache) {
                reports.add(response);
            }
        };
    }

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        // Each test starts with an SDK initialised from an empty ad config.
        CmGameSdkManager.intGameGameSdk(RuntimeEnvironment.getApplication(), new AdConfig());
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    private List<String> post(String url) {
        reports.clear();
        HttpHelper.INSTANCE.createPostRequest(true).url(url).execute(callback);
        // Waiting for finish is enough because finish is the last event in every sequence these
        // tests expect. The copy keeps a later clear from changing the returned list.
        Results.waitUntil(() -> reports.contains("finish"));
        return new ArrayList<>(reports);
    }

    @Test
    public void aSignedPostIsAnswered() {
        List<String> got = post(AccountUrls.INSTANCE.getTouristLoginUrl());
        // Start, one body and finish make three events with no error.
        assertEquals(3, got.size());
        assertEquals("start", got.get(0));
        JsonObject data = JsonParser.parseString(got.get(1)).getAsJsonObject().getAsJsonObject("data");
        // The uid in the response's data object must equal the first account the server state
        // holds for this install's iid.
        assertEquals(server.state.cmgameAccounts.get(SdkUtils.INSTANCE.getIid())[0], data.get("uid").getAsString());
        assertEquals("finish", got.get(2));
    }

    @Test
    public void faultsGiveTheirCodes() {
        // A route that answers with an empty body is reported as error -104.
        server.route("cmgame-sdk.example/empty", request -> StandInServer.Response.bytes("text/plain", new byte[0]));
        assertEquals(Arrays.asList("start", "error -104", "finish"), post("https://cmgame-sdk.example/empty"));
        // an unknown path is answered 404
        assertEquals(Arrays.asList("start", "error -100", "finish"), post("https://cmgame-sdk.example/none"));
        // Once the server is stopped, the same login URL fails with -100, the code the unknown
        // path also gave.
        StandInServer.stop();
        assertEquals(Arrays.asList("start", "error -100", "finish"), post(AccountUrls.INSTANCE.getTouristLoginUrl()));
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the helper reports -101 instead.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(Arrays.asList("start", "error -101", "finish"), post(AccountUrls.INSTANCE.getTouristLoginUrl()));
    }

    @Test
    public void aPostWithoutCommonParamsSendsJson() {
        // The route echoes the request's JSON field named common. The answer {} shows that
        // createPostRequest(false) still sends a JSON body, with an empty common object.
        server.route("cmgame-sdk.example/plain", request -> StandInServer.Response.bytes("text/plain",
                request.json().get("common").toString().getBytes()));
        reports.clear();
        HttpHelper.INSTANCE.createPostRequest(false).url("https://cmgame-sdk.example/plain").execute(callback);
        Results.waitUntil(() -> reports.contains("finish"));
        assertEquals(Arrays.asList("start", "{}", "finish"), new ArrayList<>(reports));
    }

    @Test
    public void aCancelledCallbackHearsNothingMore() throws Exception {
        CountDownLatch hold = new CountDownLatch(1);
        server.route("cmgame-sdk.example/slow", request -> {
            // Holds the response until the callback has been unregistered, so the cancel happens
            // while the request is still open.
            hold.await();
            return StandInServer.Response.bytes("text/plain", "late".getBytes());
        });
        List<String> heard = Collections.synchronizedList(new ArrayList<String>());
        HttpCallback cancelled = recorder(heard);
        Object host = new Object();
        HttpCallbackManager.INSTANCE.register(host, cancelled);
        HttpHelper.INSTANCE.createPostRequest(true).url("https://cmgame-sdk.example/slow").execute(cancelled);
        // Unregistering cancels the callback, and the countDown that follows lets the held
        // response go out only after that.
        HttpCallbackManager.INSTANCE.unregister(host, cancelled);
        hold.countDown();
        // a request made after it is answered, and the cancelled one heard only its start
        assertEquals("finish", post(AccountUrls.INSTANCE.getTouristLoginUrl()).get(2));
        // Gives the late response time to arrive. heard must still hold only start, with no body,
        // error or finish.
        Thread.sleep(200);
        assertEquals(Collections.singletonList("start"), heard);
    }
}
