package com.vallavan.lib.testing;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.vallavan.lib.leto.main.LetoActivity;
import com.vallavan.lib.leto.web.JSInterface;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.List;

import standin.GameRoutes;

import static org.robolectric.Shadows.shadowOf;

/**
 * A game running in LetoActivity, as a test plays it: calls go through the container's
 * JSInterface as the page's script makes them, and the answers and events are read from the
 * scripts the container runs in the page.
 */
public class Game {
    public final ActivityController<LetoActivity> controller;
    public final LetoActivity activity;
    private final JSInterface bridge;
    private final ScriptRecordingWebView page;
    private int nextId;

    private Game(ActivityController<LetoActivity> controller) {
        this.controller = controller;
        activity = controller.get();
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        WebView webView = (WebView) root.getChildAt(0);
        page = Shadow.extract(webView);
        bridge = (JSInterface) shadowOf(webView).getJavascriptInterface(LetoActivity.JS_INTERFACE);
    }

    /** Opens the sample game the stand-in serves. */
    public static Game open() {
        return open(new Intent(RuntimeEnvironment.getApplication(), LetoActivity.class)
                .putExtra(LetoActivity.EXTRA_GAME, new Gson().toJson(GameRoutes.game(GameRoutes.SAMPLE_GAME, "跳一跳"))));
    }

    /** Opens the game an intent of the SDK's names. */
    public static Game open(Intent intent) {
        return new Game(Robolectric.buildActivity(LetoActivity.class, intent).setup());
    }

    public String appId() {
        return activity.getAppConfig().getAppId();
    }

    /** Makes a call as the page does, and waits for its answer. */
    public JSONObject call(String api, String params) {
        return answer(send(api, params));
    }

    /** Makes a call as the page does; answer(id) waits for its answer. */
    public int send(String api, String params) {
        bridge.invokeHandler(api, params, String.valueOf(++nextId), false);
        return nextId;
    }

    public JSONObject answer(int callId) {
        final String prefix = LetoActivity.JS_BRIDGE + ".invokeCallbackHandler(\"" + callId + "\",";
        final String[] answer = new String[1];
        Results.waitUntil(() -> {
            for (String script : scripts()) {
                if (script.startsWith(prefix)) {
                    answer[0] = script.substring(prefix.length(), script.length() - 1);
                    return true;
                }
            }
            return false;
        });
        try {
            return new JSONObject(answer[0]);
        } catch (JSONException e) {
            throw new AssertionError(answer[0], e);
        }
    }

    /** The params of every event of this name the page received, in order, so far. */
    public List<String> events(String name) {
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        String prefix = LetoActivity.JS_BRIDGE + ".subscribeHandler(" + JSONObject.quote(name) + ",";
        List<String> params = new ArrayList<>();
        for (String script : scripts()) {
            if (script.startsWith(prefix)) {
                params.add(script.substring(prefix.length(), script.lastIndexOf(',')));
            }
        }
        return params;
    }

    /** Every answer and event the page received so far, as the scripts the container ran. */
    public List<String> scripts() {
        synchronized (page.scripts) {
            return new ArrayList<>(page.scripts);
        }
    }
}
