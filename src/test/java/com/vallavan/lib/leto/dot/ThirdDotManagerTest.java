/*
 * With no analytics library present, supportUMeng is false, and init plus the three send calls
 * must return without throwing; reaching the end of the test is the pass.
 */
package com.vallavan.lib.leto.dot;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ThirdDotManagerTest {

    @Test
    public void eventsWithoutAnalyticsAreDroppedQuietly() {
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(ThirdDotManager.supportUMeng());
        ThirdDotManager.init(app);
        ThirdDotManager.sendGameSwitchEvent(app, new HashMap<>());
        ThirdDotManager.sendMoreGameEvent(app, new HashMap<>());
        ThirdDotManager.sendGameDownloadEvent(app, new HashMap<>());
    }
}
