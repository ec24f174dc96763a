package com.vallavan.lib.minigame.api;

import android.content.Context;

import com.vallavan.lib.leto.api.AbsModule;
import com.vallavan.lib.leto.api.LetoApi;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.vallavan.lib.leto.interfaces.IApiModuleManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A module provider found by name, as SdkApiManager finds providers, that installs a module
 * counting the container's lifecycle calls; the game reads the counts with Lifecycle_count.
 */
public class MGCApiProvider {
    public static final int[] COUNTS = new int[4];

    public void installModules(IApiModuleManager manager, Context context, AppConfig config) {
        manager.add(new LifecycleModule(context));
    }

    @LetoApi(names = {"Lifecycle_count", "Lifecycle_counts"})
    public static class LifecycleModule extends AbsModule {
        LifecycleModule(Context context) {
            super(context);
        }

        @Override
        public void onCreate() {
            COUNTS[0]++;
        }

        @Override
        public void onResume() {
            COUNTS[1]++;
        }

        @Override
        public void onPause() {
            COUNTS[2]++;
        }

        @Override
        public void onDestroy() {
            COUNTS[3]++;
        }

        public void count(String event, String params, IApiCallback callback) throws JSONException {
            callback.onResult(packageResultData(event, 0, new JSONObject().put("create", COUNTS[0])
                    .put("resume", COUNTS[1]).put("pause", COUNTS[2]).put("destroy", COUNTS[3])));
        }
    }
}
