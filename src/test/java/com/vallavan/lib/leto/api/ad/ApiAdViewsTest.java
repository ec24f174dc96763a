/*
 * Robolectric tests for ad views built directly on a plain Activity and a FrameLayout, without a
 * game. They cover the API banner fetched through AdViewClient, the MgcSplashAd countdown and its
 * server-down path, and the AdDetailDialog end page. One shared IAdListener writes each callback
 * into heard as text, so assertions compare the exact order of calls through heard.toString().
 * setUp starts the StandInServer, which receives the impression and click reports.
 */
package com.vallavan.lib.leto.api.ad;

import android.app.Activity;
import android.widget.FrameLayout;

import com.pelnefen.game.base.ad.IAdListener;
import com.pelnefen.game.base.ad.bean.AdConfig;
import com.pelnefen.game.base.ad.bean.mgc.MgcAdBean;
import com.pelnefen.game.base.ad.net.AdViewClient;
import com.pelnefen.game.base.ad.net.IAdCallback;
import com.vallavan.lib.leto.api.ad.dialog.AdDetailDialog;
import com.vallavan.lib.leto.api.ad.mgc.MgcBannerAd;
import com.vallavan.lib.leto.api.ad.mgc.MgcSplashAd;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.testing.Results;
import com.vallavan.lib.testing.Sdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ApiAdViewsTest {
    private StandInServer server;
    private Activity activity;
    private FrameLayout container;
    /**
     * JUnit makes a new test instance for each test method, so heard starts empty in every test.
     */
    private final List<String> heard = new ArrayList<>();
    private final IAdListener listener = new IAdListener() {
        @Override
        public void onPresent(String platform) {
            heard.add("present " + platform);
        }

        @Override
        public void onClick(String platform) {
            heard.add("click " + platform);
        }

        @Override
        public void onFailed(String platform, String msg) {
            // Failures are recorded by message, not by platform, unlike the other callbacks.
            heard.add("failed " + msg);
        }

        @Override
        public void onAdLoaded(String platform, int count) {
            heard.add("loaded " + platform);
        }

        @Override
        public void onDismissed(String platform) {
            heard.add("dismissed " + platform);
        }

        // Reward callbacks are ignored, so they never show up in heard.
        @Override
        public void onStimulateSuccess(String platform) {
        }
    };

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        // setup() takes the activity through create, start and resume, so views can be attached
        // and laid out.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void apiBannerShowsReportsAndCloses() {
        final List<MgcAdBean> beans = new ArrayList<>();
        // Requests banner ads for app "app9" at position "p7"; onFail does nothing, so the test
        // depends on the success path filling beans.
        AdViewClient.getBannerAd(activity, "app9", "p7", new IAdCallback() {
            @Override
            public void onSuccess(List<MgcAdBean> ads) {
                beans.addAll(ads);
            }

            @Override
            public void onFail(int code, String msg) {
            }
        });
        Results.waitUntil(() -> !beans.isEmpty());
        MgcBannerAd banner = new MgcBannerAd(activity, container, new AdConfig(), 1, listener, beans.get(0));
        // The banner needs a provider before show(); this one is built with a null argument.
        banner.setProvider(new AdViewProvider(null));
        banner.show();
        // Lets the work the banner posted to the main looper run before its text is checked.
        ShadowLooper.idleMainLooper();
        // The rendered banner is expected to show its position id and size as text.
        assertTrue(Sdk.texts(container).contains("ad p7 320x50"));
        assertEquals("[present adview]", heard.toString());
        // The impression report reaches the server asynchronously, hence the wait rather than a
        // direct check.
        Results.waitUntil(() -> server.state.adReports.contains("track imp p7"));

        // Clicking the image should send a click report for p7 and call onClick.
        container.findViewById(AdViewBuild.ID_IMAGE).performClick();
        Results.waitUntil(() -> server.state.adReports.contains("track click p7"));
        container.findViewById(AdViewBuild.ID_BANNER_CLOSE).performClick();
        // Closing removes the banner from the container and reports dismissed, after present and
        // click.
        assertEquals(0, container.getChildCount());
        assertEquals("[present adview, click adview, dismissed adview]", heard.toString());
    }

    @Test
    public void splashCountsDownAndIsKeptForWhenTheServerIsDown() {
        AppConfig game = new AppConfig("g1", "u");
        new MgcSplashAd(activity, container, game, new AdConfig(), 1, listener);
        // The splash is added to the container asynchronously.
        Results.waitUntil(() -> container.getChildCount() == 1);
        assertTrue(Sdk.texts(container).contains("跳过 5"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Each second of main-looper time lowers the countdown by one, from 5 to 4.
        assertTrue(Sdk.texts(container).contains("跳过 4"));
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // Five more seconds run the countdown out, and the splash removes itself.
        assertEquals(0, container.getChildCount());
        // Only presence is checked here, not the order of these callbacks.
        assertTrue(heard.containsAll(java.util.Arrays.asList("loaded leto", "present adview")));

        StandInServer.stop();
        heard.clear();
        // Created with the server stopped; kept so it can be shown again after closing.
        MgcSplashAd kept = new MgcSplashAd(activity, container, game, new AdConfig(), 1, listener);
        Results.waitUntil(() -> container.getChildCount() == 1);
        // Without the server, the splash is expected to show an ad for position
        // YOUR_ADVIEW_SPLASH_POS_ID at 640x960; the message argument prints the container's texts
        // if this fails.
        assertTrue(Sdk.texts(container).toString(), Sdk.texts(container).contains("ad YOUR_ADVIEW_SPLASH_POS_ID 640x960"));
        container.findViewById(AdViewBuild.ID_SPLASH_CLOSE).performClick();
        assertEquals(0, container.getChildCount());
        assertTrue(heard.contains("dismissed leto"));
        // a closed splash shown again stays closed
        kept.show();
        ShadowLooper.idleMainLooper();
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void videoEndPageShowsTheAppAndReportsItsButtons() {
        // Only video.ext is filled, since the end page reads its title, description, rating,
        // comment count and button text from there.
        MgcAdBean bean = new MgcAdBean();
        bean.video = new MgcAdBean.Video();
        bean.video.ext = new MgcAdBean.Ext();
        bean.video.ext.endtitle = "赛车";
        bean.video.ext.enddesc = "好玩";
        bean.video.ext.endrating = 9f;
        bean.video.ext.endcomments = 120;
        bean.video.ext.endbutton = "下载";
        AdDetailDialog dialog = new AdDetailDialog();
        dialog.show(activity, bean, new AdDetailDialog.ConfirmDialogListener() {
            @Override
            public void onClose() {
                heard.add("close");
            }

            @Override
            public void onDownload() {
                heard.add("download");
            }
        });
        android.view.View page = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // A rating of 9 is shown as "9.0", and the count 120 is shown with the "个评论" suffix.
        assertTrue(Sdk.texts(page).containsAll(java.util.Arrays.asList("赛车", "好玩", "9.0", "120个评论", "下载")));
        com.pelnefen.game.base.view.StarBar stars = Sdk.view(page, "starBar");
        // For endrating 9 the star bar is expected to read exactly 4.5.
        assertEquals(4.5f, stars.getStarMark(), 0);
        // Download is pressed first, then close; the listener must hear them in that order, and
        // close must dismiss the dialog.
        Sdk.view(page, "btn_download").performClick();
        Sdk.view(page, "iv_close").performClick();
        assertEquals("[download, close]", heard.toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
