package com.vallavan.lib.leto.api.loadpackage;

import com.vallavan.lib.testing.Results;
import com.vallavan.lib.testing.TestContainerActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.vallavan.lib.testing.Results.call;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PackageModulesTest {

    @Test
    public void subpackagesAndVersionUpdates() throws Exception {
        TestContainerActivity activity = Robolectric.buildActivity(TestContainerActivity.class).setup().get();
        LoadModule load = new LoadModule(activity, activity.appConfig);
        JSONObject loaded = call(load, "loadSubpackage", "{\"name\":\"stage2\"}");
        assertEquals("loadSubpackage:ok", loaded.getString("errMsg"));
        assertEquals(0, loaded.getJSONArray("scripts").length());
        assertEquals("loadSubpackage:fail", call(load, "loadSubpackage", "{}").getString("errMsg"));

        VersionUpdateModule update = new VersionUpdateModule(activity, activity.appConfig);
        update.invoke("checkVersion", "{}", new Results());
        assertEquals("{\"hasUpdate\":false}", activity.eventParams("onAppCheckForUpdate").get(0));
        assertEquals("applyVersionUpdate:fail", call(update, "applyVersionUpdate", "{}").getString("errMsg"));
    }
}
