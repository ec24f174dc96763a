/*
 * Checks the subpackage and version-update game APIs against a running StandInServer; the test
 * starts the server itself, and tearDown stops it.
 */
package com.vallavan.lib.leto.api.loadpackage;

import com.vallavan.lib.testing.Game;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PackageModulesTest {

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void subpackagesAndVersionUpdates() throws Exception {
        StandInServer.start();
        Game game = Game.open();
        // A named subpackage loads with an empty scripts array, while a call with no name fails.
        JSONObject loaded = game.call("loadSubpackage", "{\"name\":\"stage2\"}");
        assertEquals("loadSubpackage:ok", loaded.getString("errMsg"));
        assertEquals(0, loaded.getJSONArray("scripts").length());
        assertEquals("loadSubpackage:fail", game.call("loadSubpackage", "{}").getString("errMsg"));

        // checkVersion is sent rather than called, so its result arrives as an onAppCheckForUpdate
        // event once the main looper has run; with no update, applying one fails.
        game.send("checkVersion", "{}");
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals("{\"hasUpdate\":false}", game.events("onAppCheckForUpdate").get(0));
        assertEquals("applyVersionUpdate:fail", game.call("applyVersionUpdate", "{}").getString("errMsg"));
    }
}
