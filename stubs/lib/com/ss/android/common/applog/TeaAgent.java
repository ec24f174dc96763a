/*
 * Stand-in for the analytics SDK (an outside service): keeps the config it is started with and,
 * in order, the events it is sent (here and through EventUtils), as "name[values]".
 */
package com.ss.android.common.applog;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class TeaAgent {
    public static TeaConfig config;
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public static void init(TeaConfig teaConfig) {
        config = teaConfig;
    }

    public static void onResume(Context context) {
        record("resume", context);
    }

    public static void onPause(Context context) {
        record("pause", context);
    }

    public static void record(String name, Object... values) {
        events.add(name + Arrays.asList(values));
    }
}
