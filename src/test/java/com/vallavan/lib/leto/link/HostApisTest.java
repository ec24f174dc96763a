/*
 * HostApis.invoke runs a named host call with JSON params and hands a result code to the callback;
 * the test collects the codes in order and also checks the intent that openLink starts. A link
 * with a url answers 0, an empty url answers 1, an unknown name answers 2, and a link no installed
 * app can open answers 1, which gives "[0, 1, 2, 1]".
 */
package com.vallavan.lib.leto.link;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HostApisTest {

    @Test
    public void openLinkStartsABrowsableViewAndOtherNamesAreRefused() {
        Application app = RuntimeEnvironment.getApplication();
        HostApis apis = new HostApis(app);
        final List<Integer> codes = new ArrayList<>();

        // The link is opened as an ACTION_VIEW intent in the BROWSABLE category, carrying the url
        // as its data.
        apis.invoke("openLink", "{\"url\":\"https://game.example/page\"}", (code, result) -> codes.add(code));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertEquals("https://game.example/page", intent.getDataString());

        apis.invoke("openLink", "{\"url\":\"\"}", (code, result) -> codes.add(code));
        apis.invoke("openPageForResult", "{}", (code, result) -> codes.add(code));
        // a link that no installed app opens
        shadowOf(app).checkActivities(true);
        apis.invoke("openLink", "{\"url\":\"nosuchapp://page\"}", (code, result) -> codes.add(code));
        assertEquals("[0, 1, 2, 1]", codes.toString());
    }
}
