package com.pelnefen.game.base.ad.net;

import android.app.Activity;

import com.pelnefen.game.base.ad.bean.AdConfig;
import com.pelnefen.game.base.ad.bean.mgc.MgcAdBean;
import com.vallavan.lib.testing.Results;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ApiAdClientTest {
    private Activity activity;
    private final List<Object> answers = new ArrayList<>();
    private final IAdCallback callback = new IAdCallback() {
        @Override
        public void onSuccess(List<MgcAdBean> ads) {
            answers.add(ads.get(0));
        }

        @Override
        public void onFail(int code, String msg) {
            answers.add(code);
        }
    };

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    /**
     * Builds an API ad config for one platform with a fixed app id. The banner and video ids are
     * the parts each test varies.
     */
    private static AdConfig config(String platform, String banner, String video) {
        AdConfig config = new AdConfig();
        config.setPlatform(platform);
        config.setType(2);
        config.setApp_id("app9");
        config.setBanner_pos_id(banner);
        config.video_pos_id = video;
        return config;
    }

    private Object next() {
        Results.waitUntil(() -> !answers.isEmpty());
        return answers.remove(0);
    }

    @Test
    public void adViewAndYikeAdsBecomeBeans() {
        ApiAdClient.getBannerAd(activity, config("adview", "p1", "v1"), callback);
        MgcAdBean banner = (MgcAdBean) next();
        assertEquals("ad p1 320x50", banner.title);
        assertEquals("adview", banner.platform);
        // The click report URL keeps the position id as a query parameter.
        assertTrue(banner.clickReportUrls.get(0).endsWith("/click?pos=p1"));

        ApiAdClient.getVideoAd(activity, config("adview", "p1", "v1"), callback);
        MgcAdBean video = (MgcAdBean) next();
        assertEquals("ad v1 640x360", video.title);
        // The video URL is built from the video id v1, not the banner id.
        assertTrue(video.video.url.endsWith("v1.mp4"));

        ApiAdClient.getBannerAd(activity, config("yike", "y1", null), callback);
        assertEquals("yike y1", ((MgcAdBean) next()).title);
    }

    @Test
    public void refusalsReachOnFailWithTheirCode() {
        // An empty banner id, and later an empty video id, are both refused with code 1004.
        ApiAdClient.getBannerAd(activity, config("adview", "", "v1"), callback);
        assertEquals(1004, next());
        ApiAdClient.getVideoAd(activity, config("yike", "y1", ""), callback);
        assertEquals(1004, next());
        // With the server stopped, the failure code is -1.
        StandInServer.stop();
        ApiAdClient.getBannerAd(activity, config("yike", "y1", null), callback);
        assertEquals(-1, next());
    }
}
