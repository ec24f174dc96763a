package com.vallavan.lib.testing;

import android.os.Looper;

import com.vallavan.lib.leto.api.AbsModule;
import com.vallavan.lib.leto.interfaces.IApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Collects the answers a bridge call gets, and runs the main looper until a condition holds.
 */
public class Results implements IApiCallback {
    public final List<JSONObject> answers = new ArrayList<>();

    @Override
    public synchronized void onResult(String result) {
        try {
            answers.add(new JSONObject(result));
        } catch (JSONException e) {
            throw new AssertionError(result, e);
        }
    }

    public JSONObject await() {
        waitUntil(() -> !answers.isEmpty());
        return answers.get(0);
    }

    /** Invokes a bridge API on a module and waits for its first answer. */
    public static JSONObject call(AbsModule module, String api, String params) {
        Results results = new Results();
        module.invoke(api, params, results);
        return results.await();
    }

    public static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
