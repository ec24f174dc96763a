package com.pelnefen.game.base.ad;

import android.app.Activity;

import com.pelnefen.game.ad.toutiao.AdPlatform;
import com.pelnefen.game.base.ad.bean.AdConfig;
import com.vallavan.lib.testing.Ads;
import com.vallavan.lib.testing.Results;
import com.vallavan.lib.testing.Sdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdPreloaderTest {
    private StandInServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        Sdk.reset();
        server = StandInServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void preloadsEachKindAndTakesShownAdsBack() {
        Ads.reset(activity);
        AdPreloader preloader = AdPreloader.getInstance(activity);
        // Preloading finishes asynchronously, so the test waits until the interstitial and both
        // video flags report ready.
        Results.waitUntil(() -> AdPreloader.isInterstitialPreloaded() && AdPreloader.isVideoPreloaded(false)
                && AdPreloader.isVideoPreloaded(true));
        assertTrue(preloader.isFeedConfigured());
        // three portrait feeds, a landscape feed, an interstitial and two videos
        assertEquals(7, AdPlatform.loads);

        AdConfig interstitial = AdManager.getInstance().findPreloadableAdConfig("toutiao", AdConst.AD_TYPE_INTERSTITIAL);
        BaseAd ad = preloader.findCachedInterstitial(interstitial).getInterstitialAd();
        assertNotNull(ad);
        assertNotNull(preloader.findCachedFeed(AdManager.getInstance().findPreloadableAdConfig("toutiao", AdConst.AD_TYPE_FEED)));

        // a shown ad handed back is handed out while the next one still loads
        AdPreloader.recycleInterstitialAd(interstitial, ad);
        // The recycled ad comes back from the cache as the same object rather than from a new
        // load.
        assertSame(ad, preloader.findCachedInterstitial(interstitial).getInterstitialAd());
    }

    @Test
    public void aFailingSourceIsTriedThreeTimes() {
        Map<String, Object> source = server.state.adSources.get(0);
        // An empty interstitial id and missing video and feed ids make every load from this source
        // fail.
        source.put("interstitial_pos_id", "");
        source.put("video_pos_id", null);
        source.put("feed_pos_id", null);
        Ads.reset(activity);
        AdPreloader.getInstance(activity);
        // Runs ten seconds of main-looper time so that any retries posted with a delay can all
        // run.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        // The count stops at three loads: the failing source is not tried after its third attempt.
        assertEquals(3, AdPlatform.loads);
        assertFalse(AdPreloader.isInterstitialPreloaded());
    }

    @Test
    public void aDisabledSourcePreloadsNothing() {
        server.state.adSources.get(0).put("enabled", false);
        Ads.reset(activity);
        AdPreloader preloader = AdPreloader.getInstance(activity);
        // Five seconds of looper time give any delayed load a chance to run, yet none does.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(0, AdPlatform.loads);
        assertFalse(preloader.isFeedConfigured());
        // A disabled source offers no preloadable video config at all.
        assertNull(AdManager.getInstance().findPreloadableAdConfig("toutiao", AdConst.AD_TYPE_VIDEO));
    }
}
