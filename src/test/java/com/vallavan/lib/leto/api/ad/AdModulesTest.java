/*
 * Robolectric tests that drive the rewarded-video and interstitial ad APIs through Game.call with
 * JSON parameters, then read what the game was told through game.events. They also cover
 * ApiContainer.showVideo and RewardInteract.getCoin directly. setUp resets the Sdk, starts the
 * StandInServer, opens a game and resets its ads, so each test starts from a fresh game and
 * server. Tests change server.state (ad sources, third-party users) to steer the outcome. closeAd
 * stands in for the user pressing an ad's close control.
 */
package com.vallavan.lib.leto.api.ad;

import com.pelnefen.game.ad.toutiao.AdPlatform;
import com.pelnefen.game.base.util.GameUtil;
import com.vallavan.lib.leto.api.ApiContainer;
import com.vallavan.lib.testing.Ads;
import com.vallavan.lib.testing.Results;
import com.vallavan.lib.testing.Sdk;
import com.vallavan.lib.leto.main.LetoActivity;
import com.vallavan.lib.testing.Game;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AdModulesTest {
    /**
     * Kept so tests can edit server.state, for example to remove a source's video position or
     * change a third-party user's token.
     */
    private StandInServer server;
    private Game game;
    private LetoActivity activity;

    @Before
    public void setUp() throws Exception {
        Sdk.reset();
        server = StandInServer.start();
        game = Game.open();
        activity = game.activity;
        // Ads.reset needs the activity, so it can only run after Game.open.
        Ads.reset(activity);
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    private void closeAd() {
        // Finds the close control by its AdPlatform.TAG_CLOSE tag; findViewWithTag returns null
        // when no shown ad carries that tag, so this throws if nothing is on screen.
        activity.getAdContainer().findViewWithTag(AdPlatform.TAG_CLOSE).performClick();
    }

    @Test
    public void rewardedVideoTellsTheGameWhetherItWasWatched() throws Exception {
        // Creating the ad also loads it, and the load event carries only the adId.
        game.call("RewardedVideoAd_create", "{\"adId\":4}");
        Results.waitUntil(() -> !game.events("onAppRewardedVideoAdLoad").isEmpty());
        assertEquals("{\"adId\":4}", game.events("onAppRewardedVideoAdLoad").get(0));

        // closed before its end
        game.call("RewardedVideoAd_show", "{\"adId\":4}");
        // Closing before the video has played through makes the close event report isEnded false.
        closeAd();
        Results.waitUntil(() -> !game.events("onAppRewardedVideoAdClose").isEmpty());
        assertEquals("{\"adId\":4,\"isEnded\":false}", game.events("onAppRewardedVideoAdClose").get(0));

        // the next one is a preloaded video, which plays to its end
        game.call("RewardedVideoAd_load", "{\"adId\":4}");
        // Events pile up across calls, so the second load is awaited as a list size of 2, not as a
        // non-empty list.
        Results.waitUntil(() -> game.events("onAppRewardedVideoAdLoad").size() == 2);
        game.call("RewardedVideoAd_show", "{\"adId\":4}");
        // Advancing the main looper by AdPlatform.VIDEO_MILLIS lets the video run to its end
        // without a click, so the second close reports isEnded true.
        ShadowLooper.idleMainLooper(AdPlatform.VIDEO_MILLIS, TimeUnit.MILLISECONDS);
        Results.waitUntil(() -> game.events("onAppRewardedVideoAdClose").size() == 2);
        assertEquals("{\"adId\":4,\"isEnded\":true}", game.events("onAppRewardedVideoAdClose").get(1));

        assertEquals("RewardedVideoAd_destroy:ok", game.call("RewardedVideoAd_destroy", "{\"adId\":4}").getString("errMsg"));
        // Once destroyed, adId 4 is unknown, and show fails with the quoted message.
        assertEquals("广告不存在:fail", game.call("RewardedVideoAd_show", "{\"adId\":4}").getString("errMsg"));
    }

    @Test
    public void interstitialLoadsShowsAndCloses() throws Exception {
        // The create answer echoes the adId it was given.
        assertEquals(7, game.call("InterstitialAd_create", "{\"adId\":7}").getInt("adId"));
        Results.waitUntil(() -> !game.events("onAppInterstitialAdLoad").isEmpty());
        game.call("InterstitialAd_show", "{\"adId\":7}");
        assertEquals(1, activity.getAdContainer().getChildCount());
        closeAd();
        // The close event is read straight after the click with no wait, so the test expects it to
        // be sent synchronously.
        assertEquals("{\"adId\":7}", game.events("onAppInterstitialAdClose").get(0));
        // adId 8 was never created, so load fails with the same not-found message as a destroyed
        // ad.
        assertEquals("广告不存在:fail", game.call("InterstitialAd_load", "{\"adId\":8}").getString("errMsg"));
    }

    @Test
    public void callsWithoutJsonParamsAreAnsweredAsFailures() throws Exception {
        // With an empty string instead of JSON, each of these nine APIs is expected to answer
        // "<api>:fail".
        String[] apis = {"BannerAd_create", "InterstitialAd_create", "InterstitialAd_load", "InterstitialAd_show",
                "InterstitialAd_destroy", "RewardedVideoAd_create", "RewardedVideoAd_show", "RewardedVideoAd_load",
                "RewardedVideoAd_destroy"};
        for (String api : apis) {
            assertEquals(api + ":fail", game.call(api, "").getString("errMsg"));
        }
    }

    @Test
    public void apiContainerVideoReportsSuccessCancelAndFailure() {
        // Records the listener calls in order so the whole sequence can be checked in one
        // assertion.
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
        // This builds an ApiContainer directly over the game activity's config and ad container,
        // outside any game call.
        ApiContainer container = new ApiContainer(activity, activity.getAppConfig(), activity.getAdContainer());
        container.showVideo(listener);
        // Idling the looper lets the first video appear so closeAd has something to click; closing
        // early should give onApiFailed with isCanceled true.
        ShadowLooper.idleMainLooper();
        closeAd();
        container.showVideo(listener);
        // The second video plays for VIDEO_MILLIS and should report success.
        ShadowLooper.idleMainLooper(AdPlatform.VIDEO_MILLIS, TimeUnit.MILLISECONDS);
        // With the first source's video_pos_id set to null and the ads reset, the third showVideo
        // is expected to fail without being cancelled.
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
        // The saved third-party user (guid g1, token tk) matches the server's record g1 to tk, so
        // the first getCoin succeeds and the server credits 10 coins.
        GameUtil.saveJson(activity, "{\"guid\":\"g1\",\"token\":\"tk\"}", GameUtil.THIRD_USER_INFO);
        server.state.thirdUsers.put("g1", "tk");
        RewardInteract.getCoin(activity, "1001", "3", callBack);
        Results.waitUntil(() -> !answers.isEmpty());
        assertEquals("观看视频获得金币 10", answers.get(0));
        assertEquals(10, server.state.user("g1").coins);

        // The server now holds a different token for g1, so the same request ends in onFail with
        // code "-2".
        server.state.thirdUsers.put("g1", "other");
        RewardInteract.getCoin(activity, "1001", "3", callBack);
        Results.waitUntil(() -> answers.size() == 2);
        assertEquals("-2", answers.get(1));
    }
}
