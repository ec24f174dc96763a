/*
 * Robolectric tests for the game's banner API as it works through the ad sources listed on the
 * server. setUp clears server.state.adSources, so each test lists only the sources it needs before
 * opening the game. gameWithBanner opens a game, resets its ads, then creates and shows banner 1
 * with the BANNER style. Tests then check the banner's text, its position, the server's reports,
 * the game's load and error events, and the unknown-sources permission path that an APK ad
 * triggers.
 */
package com.vallavan.lib.leto.api.ad;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.ViewGroup;

import com.vallavan.lib.testing.Ads;
import com.vallavan.lib.testing.Game;
import com.vallavan.lib.testing.Results;
import com.vallavan.lib.testing.Sdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.AdRoutes;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BannerAdTest {
    /**
     * Position and size are in dp: left 10, top 300, width 320, height 50.
     */
    private static final String BANNER = "{\"adId\":1,\"style\":{\"left\":10,\"top\":300,\"width\":320,\"height\":50}}";
    private StandInServer server;
    /**
     * This is the server's live list, so entries added here are what the game sees once it loads
     * its sources.
     */
    private List<Map<String, Object>> sources;

    @Before
    public void setUp() throws Exception {
        Sdk.reset();
        server = StandInServer.start();
        sources = server.state.adSources;
        sources.clear();
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    private Game gameWithBanner() {
        Game game = Game.open();
        Ads.reset(game.activity);
        game.call("BannerAd_create", BANNER);
        game.call("BannerAd_show", "{\"adId\":1}");
        return game;
    }

    /** The banner stands at create()'s left 10 and top 300, in dp as its size is. */
    private static void assertPlacedAsCreated(ViewGroup layer) {
        // Left and top only mean something once the child has been laid out, which a width above
        // zero shows.
        Results.waitUntil(() -> layer.getChildCount() > 0 && layer.getChildAt(0).getWidth() > 0);
        // For example, at density 1.5 the banner should sit at left 15 and top 450 pixels.
        float density = layer.getResources().getDisplayMetrics().density;
        assertEquals(Math.round(10 * density), layer.getChildAt(0).getLeft());
        assertEquals(Math.round(300 * density), layer.getChildAt(0).getTop());
    }

    @Test
    public void aSourceThatCannotServeGivesTheTurnToTheNextAndTheApiBannerIsReported() {
        // The gdt source comes first, and the adview source at position ab1 second; the banner is
        // expected to come from ab1.
        sources.add(AdRoutes.source(1, "gdt", 1, "g1", "gb1", null, null, null));
        sources.add(AdRoutes.source(2, "adview", 2, "av9", "ab1", null, null, null));
        Game game = gameWithBanner();
        ViewGroup layer = game.activity.getAdContainer();
        Results.waitUntil(() -> Sdk.texts(layer).contains("ad ab1 320x50"));
        assertPlacedAsCreated(layer);
        Results.waitUntil(() -> server.state.adReports.contains("track imp ab1"));
        Results.waitUntil(() -> server.state.adReports.stream().anyMatch(r -> r.startsWith("show ")));
        String shown = server.state.adReports.stream().filter(r -> r.startsWith("show ")).findFirst().get();
        // The show report is expected to carry ad_op 1 and the ab1 position id.
        assertTrue(shown, shown.contains("\"ad_op\":1") && shown.contains("\"ad_posId\":\"ab1\""));
    }

    @Test
    public void platformBannerTellsTheGameItLoaded() throws Exception {
        sources.add(AdRoutes.source(1, "toutiao", 1, "tt1", "tb1", null, null, null));
        Game game = gameWithBanner();
        Results.waitUntil(() -> !game.events("onAppBannerAdLoad").isEmpty());
        assertEquals("{\"adId\":1}", game.events("onAppBannerAdLoad").get(0));
        // The toutiao banner is found by its "广告" text.
        assertTrue(Sdk.texts(game.activity.getAdContainer()).contains("广告"));
        assertPlacedAsCreated(game.activity.getAdContainer());
        // Hiding an adId that was never created fails with the not-found message.
        assertEquals("广告不存在:fail", game.call("BannerAd_hide", "{\"adId\":9}").getString("errMsg"));
        assertEquals("BannerAd_destroy:ok", game.call("BannerAd_destroy", "{\"adId\":1}").getString("errMsg"));
    }

    @Test
    public void withNoSourceLeftTheGameHearsTheError() {
        // Only a gdt source is listed, and the banner is only created, never shown; the game
        // should still get an error event for adId 1.
        sources.add(AdRoutes.source(1, "gdt", 1, "g1", "gb1", null, null, null));
        Game game = Game.open();
        Ads.reset(game.activity);
        game.call("BannerAd_create", BANNER);
        Results.waitUntil(() -> !game.events("onAppBannerAdError").isEmpty());
        assertTrue(game.events("onAppBannerAdError").get(0).contains("\"adId\":1"));
    }

    @Test
    public void aFallbackAdThePlatformHasNoBannerForEndsInTheError() {
        sources.add(AdRoutes.source(1, "yike", 2, "yk1", "yb1", null, null, null));
        // The yike source falls back to a toutiao app, tt1, which is expected to give no banner,
        // so the game gets the error event.
        server.state.yikeFallback = new HashMap<>();
        server.state.yikeFallback.put("platform", "toutiao");
        server.state.yikeFallback.put("appId", "tt1");
        Game game = gameWithBanner();
        Results.waitUntil(() -> !game.events("onAppBannerAdError").isEmpty());
        assertTrue(game.events("onAppBannerAdError").get(0).contains("\"adId\":1"));
    }

    @Test
    public void anAppInstallResumesWhenTheRightToInstallComesBack() {
        // Position ab_apk gives an ad whose click goes down the app-install path.
        sources.add(AdRoutes.source(1, "adview", 2, "av9", "ab_apk", null, null, null));
        Game game = gameWithBanner();
        Activity activity = game.activity;
        Results.waitUntil(() -> activity.findViewById(AdViewBuild.ID_IMAGE) != null);
        activity.findViewById(AdViewBuild.ID_IMAGE).performClick();
        // Installs are not yet allowed, so the click is expected to open the unknown-app-sources
        // settings for a result.
        Results.waitUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());

        // Allowing installs and then returning RESULT_OK to the activity should resume the install
        // with an APK-typed intent.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
