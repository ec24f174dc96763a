package com.vallavan.lib.leto.api.ad;

import com.pelnefen.game.ad.toutiao.AdPlatform;
import com.pelnefen.game.base.util.GameUtil;
import com.vallavan.lib.leto.api.ApiContainer;
import com.vallavan.lib.testing.Ads;
import com.vallavan.lib.testing.Results;
import com.vallavan.lib.testing.Sdk;
import com.vallavan.lib.testing.TestContainerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

import static com.vallavan.lib.testing.Results.call;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AdModulesTest {
    private StandInServer server;
    private TestContainerActivity activity;

    @Before
    public void setUp() throws Exception {
        Sdk.reset();
        server = StandInServer.start();
        activity = Robolectric.buildActivity(TestContainerActivity.class).setup().get();
        Ads.reset(activity);
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    private void closeAd() {
        activity.adContainer.findViewWithTag(AdPlatform.TAG_CLOSE).performClick();
    }

    @Test
    public void rewardedVideoTellsTheGameWhetherItWasWatched() throws Exception {
        RewardedVideoAdModule module = new RewardedVideoAdModule(activity, activity.appConfig);
        call(module, "RewardedVideoAd_create", "{\"adId\":4}");
        Results.waitUntil(() -> !activity.eventParams("onAppRewardedVideoAdLoad").isEmpty());
        assertEquals("{\"adId\":4}", activity.eventParams("onAppRewardedVideoAdLoad").get(0));

        // closed before its end
        call(module, "RewardedVideoAd_show", "{\"adId\":4}");
        closeAd();
        Results.waitUntil(() -> !activity.eventParams("onAppRewardedVideoAdClose").isEmpty());
        assertEquals("{\"adId\":4,\"isEnded\":false}", activity.eventParams("onAppRewardedVideoAdClose").get(0));

        // the next one is a preloaded video, which plays to its end
        call(module, "RewardedVideoAd_load", "{\"adId\":4}");
        Results.waitUntil(() -> activity.eventParams("onAppRewardedVideoAdLoad").size() == 2);
        call(module, "RewardedVideoAd_show", "{\"adId\":4}");
        ShadowLooper.idleMainLooper(AdPlatform.VIDEO_MILLIS, TimeUnit.MILLISECONDS);
        Results.waitUntil(() -> activity.eventParams("onAppRewardedVideoAdClose").size() == 2);
        assertEquals("{\"adId\":4,\"isEnded\":true}", activity.eventParams("onAppRewardedVideoAdClose").get(1));

        assertEquals("RewardedVideoAd_destroy:ok", call(module, "RewardedVideoAd_destroy", "{\"adId\":4}").getString("errMsg"));
        assertEquals("广告不存在:fail", call(module, "RewardedVideoAd_show", "{\"adId\":4}").getString("errMsg"));
    }

    @Test
    public void interstitialLoadsShowsAndCloses() throws Exception {
        InterstitialAdModule module = new InterstitialAdModule(activity, activity.appConfig);
        assertEquals(7, call(module, "InterstitialAd_create", "{\"adId\":7}").getInt("adId"));
        Results.waitUntil(() -> !activity.eventParams("onAppInterstitialAdLoad").isEmpty());
        call(module, "InterstitialAd_show", "{\"adId\":7}");
        assertEquals(1, activity.adContainer.getChildCount());
        closeAd();
        assertEquals("{\"adId\":7}", activity.eventParams("onAppInterstitialAdClose").get(0));
        assertEquals("广告不存在:fail", call(module, "InterstitialAd_load", "{\"adId\":8}").getString("errMsg"));
    }

    @Test
    public void apiContainerVideoReportsSuccessCancelAndFailure() {
        final List<String> outcomes = new ArrayList<>();
        ApiContainer.IApiResultListener listener = new ApiContainer.IApiResultListener() {
            @Override
            public void onApiSuccess(ApiContainer.ApiName apiName, Object data) {
                outcomes.add("success");
            }

            @Override
            public void onApiFailed(ApiContainer.ApiName apiName, boolean isCanceled) {
                outcomes.add(isCanceled ? "cancel" : "failure");
            }
        };
        ApiContainer container = new ApiContainer(activity, activity.appConfig, activity.adContainer);
        container.showVideo(listener);
        ShadowLooper.idleMainLooper();
        closeAd();
        container.showVideo(listener);
        ShadowLooper.idleMainLooper(AdPlatform.VIDEO_MILLIS, TimeUnit.MILLISECONDS);
        server.state.adSources.get(0).put("video_pos_id", null);
        Ads.reset(activity);
        container.showVideo(listener);
        assertEquals("[cancel, success, failure]", outcomes.toString());
    }

    @Test
    public void watchedVideoGrantsCoinsToTheThirdPartyUser() {
        final List<String> answers = new ArrayList<>();
        RewardInteract.IRewardCallBack callBack = new RewardInteract.IRewardCallBack() {
            @Override
            public void onSuccess(String desc, String coin) {
                answers.add(desc + " " + coin);
            }

            @Override
            public void onFail(String code, String msg) {
                answers.add(code);
            }
        };
        GameUtil.saveJson(activity, "{\"guid\":\"g1\",\"token\":\"tk\"}", GameUtil.THIRD_USER_INFO);
        server.state.thirdUsers.put("g1", "tk");
        RewardInteract.getCoin(activity, "1001", "3", callBack);
        Results.waitUntil(() -> !answers.isEmpty());
        assertEquals("观看视频获得金币 10", answers.get(0));
        assertEquals(10, server.state.user("g1").coins);

        server.state.thirdUsers.put("g1", "other");
        RewardInteract.getCoin(activity, "1001", "3", callBack);
        Results.waitUntil(() -> answers.size() == 2);
        assertEquals("-2", answers.get(1));
    }
}
