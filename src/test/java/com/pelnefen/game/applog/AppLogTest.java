/*
 * Checks that the app's TeaAgent and EventUtils pass configuration and events on to the analytics
 * SDK's TeaAgent, whose static config and events list act as a recorder. Meta-data set on the
 * package supplies the app name, the channel and the numeric app id, which init must copy into
 * that config.
 */
package com.pelnefen.game.applog;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ss.android.common.applog.TeaConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppLogTest {
    @Test
    public void configAndEventsReachTheAnalyticsSdk() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        meta.putString("TOUTIAO_APPLOG_APP_NAME", "leto");
        meta.putString("TOUTIAO_APPLOG_CHANNEL", "ch1");
        meta.putInt("TOUTIAO_APPLOG_APP_ID", 1234);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The events list is static, so it is cleared before this test's calls are recorded.
        com.ss.android.common.applog.TeaAgent.events.clear();

        TeaAgent.init(activity);
        TeaConfig config = com.ss.android.common.applog.TeaAgent.config;
        // Init is given an activity, but the config must hold the application.
        assertSame(app, config.context);
        assertEquals("leto", config.appName);
        assertEquals("ch1", config.channel);
        assertEquals(1234, config.aid);

        TeaAgent.onResume(activity);
        TeaAgent.onPause(activity);
        EventUtils.setPurchase("gems", "item", "wx", 6, "CNY", "no", true, 0);
        EventUtils.setLogin("phone", false);
        EventUtils.setRegister("wechat", true);
        // Each call is recorded in call order as its name followed by its arguments in brackets.
        assertEquals(Arrays.asList("resume[" + activity + "]", "pause[" + activity + "]",
                "purchase[gems, item, wx, 6, CNY, no, true, 0]", "login[phone, false]", "register[wechat, true]"),
                com.ss.android.common.applog.TeaAgent.events);
    }
}
