/*
 * Tests the challenge result screen and what it opens: the score, beaten competitors and today's
 * coupons, the video bubble that doubles a coupon, play-again matchmaking, a failed match, and the
 * shared general dialogs. setUp opens a game, keeps its decor view and signs a user in. Tests add
 * coupons for that user on the server with YikeRoutes.coupon, then build a ChallengeResult that
 * carries today's coupons as the server reports them. showResult puts the view over the game and
 * moves time on a second so it lays out. ShadowLooper advances the clock for the video and
 * matchmaking timers.
 */
package com.pelnefen.game.cgc.view;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnefen.game.base.http.YikeHttpCallback;
import com.pelnefen.game.base.util.MResource;
import com.pelnefen.game.cgc.bean.YikeVideoCouponResultBean;
import com.pelnefen.game.cgc.model.ChallengeResult;
import com.pelnefen.game.cgc.model.PlayerResult;
import com.pelnefen.game.cgc.util.YikeApiUtil;
import com.pelnefen.game.ad.toutiao.AdPlatform;
import com.vallavan.lib.testing.Ads;
import com.vallavan.lib.testing.Game;
import com.vallavan.lib.testing.Results;
import com.vallavan.lib.testing.Sdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;
import standin.YikeRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChallengeScreensTest {
    private StandInServer server;
    private Game game;
    private ViewGroup decor;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        Sdk.reset();
        game = Game.open();
        // Result screens are added straight to this decor, and the ad's close button is looked up
        // in it by tag.
        decor = (ViewGroup) game.activity.getWindow().getDecorView();
        Sdk.signIn(game.activity, "13800000003", "t");
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    /** Today's coupons of the sample game, as the server has them. */
    private YikeVideoCouponResultBean todayCoupons() {
        // A one-slot array lets the callback hand its data out of the anonymous class; the wait
        // returns once the server has answered.
        final YikeVideoCouponResultBean[] result = new YikeVideoCouponResultBean[1];
        YikeApiUtil.requestTodayCoupon(game.activity, new YikeHttpCallback<YikeVideoCouponResultBean>(game.activity) {
            @Override
            public void onDataSuccess(YikeVideoCouponResultBean data) {
                result[0] = data;
            }
        });
        Results.waitUntil(() -> result[0] != null);
        return result[0];
    }

    /** The result screen as a host shows it over the game. */
    private ChallengeResultView showResult(ChallengeResult model) {
        ChallengeResultView view = (ChallengeResultView) LayoutInflater.from(game.activity).inflate(
                MResource.getIdByName(game.activity, "R.layout.leto_cgc_challenge_result_view"), null);
        // The view gets its model and the game activity before updateModel fills in its fields.
        view.setModel(model);
        view.bindLetoContainer(game.activity);
        view.updateModel();
        decor.addView(view);
        Sdk.aSecondLater();
        return view;
    }

    private ChallengeResult result(int score) {
        ChallengeResult model = new ChallengeResult();
        model.appId = game.appId();
        model.score = score;
        // One player beaten and one not, so the competitor list shows one defeated mark and one
        // hidden.
        model.resultMessage = "击败了1名对手";
        PlayerResult beaten = new PlayerResult();
        beaten.amIWin = true;
        model.playerResults = Arrays.asList(beaten, new PlayerResult());
        // Each call fetches the coupons afresh, so coupons added on the server before this point
        // appear on the screen.
        model.todayCoupons = todayCoupons().getTodayCoupons();
        return model;
    }

    @Test
    public void resultShowsScoreCompetitorsAndCouponsAndExitClosesTheGame() {
        // This first request makes the server hold an entry for the user, which the next line
        // fetches.
        todayCoupons();
        YikeRoutes.Yike user = server.yike.users.values().iterator().next();
        // Adds a coupon of 2 for app id 2001, the id that game.appId() gives the model.
        YikeRoutes.coupon(user, "2001", 2, false);
        ChallengeResultView view = showResult(result(120));
        assertEquals("120分", Sdk.<TextView>view(view, "score").getText().toString());
        assertTrue(Sdk.texts(view).contains("击败了1名对手"));
        RecyclerView competitors = Sdk.view(view, "competitor_list");
        assertEquals(View.VISIBLE, Sdk.view(competitors.getChildAt(0), "defeated").getVisibility());
        assertEquals(View.INVISIBLE, Sdk.view(competitors.getChildAt(1), "defeated").getVisibility());
        // Each competitor cell is 44dp wide, rounded to pixels: at density 2 that is 88px.
        assertEquals(Math.round(44 * view.getResources().getDisplayMetrics().density), competitors.getChildAt(0).getWidth());
        RecyclerView coupons = Sdk.view(view, "coupon_list");
        // The coupon strip has five cells; the first holds the 2 and the second shows an empty
        // slot.
        assertEquals(5, coupons.getChildCount());
        assertEquals("2", Sdk.<TextView>view(coupons.getChildAt(0), "coupon").getText().toString());
        assertEquals(View.VISIBLE, Sdk.view(coupons.getChildAt(1), "empty_slot").getVisibility());
        // The bubble stays hidden here, unlike the tests below that add a coupon with the true
        // flag.
        assertEquals(View.INVISIBLE, Sdk.view(view, "video_bubble").getVisibility());

        Sdk.view(view, "exit_game").performClick();
        // Idling the main looper runs the queued work before the check that the activity is
        // finishing.
        ShadowLooper.idleMainLooper();
        assertTrue(game.activity.isFinishing());
    }

    @Test
    public void videoBubbleDoublesTheVideoCouponAfterTheVideo() {
        Ads.reset(game.activity);
        todayCoupons();
        YikeRoutes.Yike user = server.yike.users.values().iterator().next();
        YikeRoutes.coupon(user, "2001", 1, false);
        // A second coupon, 6 with the true flag, makes the bubble appear.
        YikeRoutes.coupon(user, "2001", 6, true);
        ChallengeResultView view = showResult(result(80));
        View bubble = Sdk.view(view, "video_bubble");
        assertEquals(View.VISIBLE, bubble.getVisibility());

        bubble.performClick();
        // Moving the clock by the full video length lets the ad finish, so its close button is
        // present in the decor.
        ShadowLooper.idleMainLooper(AdPlatform.VIDEO_MILLIS, TimeUnit.MILLISECONDS);
        decor.findViewWithTag(AdPlatform.TAG_CLOSE).performClick();
        RecyclerView coupons = Sdk.view(view, "coupon_list");
        // After the ad, the second cell's 6 turns into 12 once the coupons are reloaded, and the
        // bubble then hides.
        Results.waitUntil(() -> {
            Sdk.aSecondLater();
            return "12".equals(Sdk.<TextView>view(coupons.getChildAt(1), "coupon").getText().toString());
        });
        assertEquals(View.INVISIBLE, bubble.getVisibility());
    }

    @Test
    public void aVideoCouponPastTheFiveSlotsShowsNoBubbleAndStopsLooking() {
        todayCoupons();
        YikeRoutes.Yike user = server.yike.users.values().iterator().next();
        // Five coupons fill every slot, so the true-flag coupon added next falls past the strip.
        for (int i = 0; i < 5; i++) {
            YikeRoutes.coupon(user, "2001", 1, false);
        }
        YikeRoutes.coupon(user, "2001", 6, true);
        ChallengeResultView view = showResult(result(80));
        assertEquals(View.INVISIBLE, Sdk.view(view, "video_bubble").getVisibility());
        // An idle main looper shows the view left no further check for the bubble scheduled.
        assertTrue(org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).isIdle());
    }

    @Test
    public void theBubbleGoesWhenNoCouponQualifiesAnyMore() {
        todayCoupons();
        YikeRoutes.coupon(server.yike.users.values().iterator().next(), "2001", 6, true);
        ChallengeResult model = result(80);
        ChallengeResultView view = showResult(model);
        View bubble = Sdk.view(view, "video_bubble");
        assertEquals(View.VISIBLE, bubble.getVisibility());
        // Emptying the model's coupons and updating again must hide a bubble that was showing.
        model.todayCoupons = new ArrayList<>();
        view.updateModel();
        Sdk.aSecondLater();
        assertEquals(View.INVISIBLE, bubble.getVisibility());
    }

    @Test
    public void playAgainMatchesPlayersAndStartTellsTheGame() {
        ChallengeResultView view = showResult(result(50));
        Sdk.view(view, "play_again").performClick();
        MatchmakingView matchmaking = Sdk.overlay(game.activity, MatchmakingView.class);
        TextView hint = Sdk.view(matchmaking, "hint");
        // Matching starts at once: the hint shows the in-progress text, and start stays disabled
        // until a match is found.
        assertEquals("匹配中…", hint.getText().toString());
        assertFalse(Sdk.view(matchmaking, "start").isEnabled());

        RecyclerView slots = Sdk.view(matchmaking, "list");
        Results.waitUntil(() -> {
            // Each poll advances four seconds of main-looper time so the matching timers can fire.
            ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
            return "匹配成功".equals(hint.getText().toString());
        });
        // Ten slots are filled, each showing its player's score in the name field, in ascending
        // order.
        assertEquals(10, slots.getChildCount());
        List<Integer> scores = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            assertEquals(View.VISIBLE, Sdk.view(slots.getChildAt(i), "info_panel").getVisibility());
            String name = Sdk.<TextView>view(slots.getChildAt(i), "name").getText().toString();
            // The name text is a number followed by 分; removing that character leaves the score to
            // parse.
            scores.add(Integer.parseInt(name.replace("分", "")));
        }
        List<Integer> sorted = new ArrayList<>(scores);
        java.util.Collections.sort(sorted);
        assertEquals(sorted, scores);

        // Re-matching resets the hint at once and runs the same timed match again.
        Sdk.view(matchmaking, "re_match").performClick();
        assertEquals("匹配中…", hint.getText().toString());
        Results.waitUntil(() -> {
            ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
            return "匹配成功".equals(hint.getText().toString());
        });

        Sdk.view(matchmaking, "start").performClick();
        // Start sends play-again to the game with the app id and removes both the matchmaking and
        // the result overlays.
        assertEquals("{\"appId\":\"2001\"}", game.events("onChallengeResultPlayAgain").get(0));
        assertNull(Sdk.overlay(game.activity, MatchmakingView.class));
        assertNull(Sdk.overlay(game.activity, ChallengeResultView.class));
    }

    @Test
    public void aFailedMatchOffersRetryOrClose() {
        ChallengeResultView view = showResult(result(50));
        // With the server stopped the match request fails, which brings up a retry dialog.
        StandInServer.stop();
        Sdk.view(view, "play_again").performClick();
        GeneralDialogView[] dialog = new GeneralDialogView[1];
        Results.waitUntil(() -> (dialog[0] = Sdk.overlay(game.activity, GeneralDialogView.class)) != null);
        assertTrue(Sdk.texts(dialog[0]).contains("匹配失败"));
        assertEquals("重试", Sdk.<TextView>view(dialog[0], "ok").getText().toString());

        // Retrying fails again against the stopped server, so a new dialog appears; cancel then
        // drops matchmaking but keeps the result screen.
        Sdk.view(dialog[0], "ok").performClick();
        Results.waitUntil(() -> (dialog[0] = Sdk.overlay(game.activity, GeneralDialogView.class)) != null);
        Sdk.view(dialog[0], "cancel").performClick();
        assertNull(Sdk.overlay(game.activity, MatchmakingView.class));
        assertTrue(Sdk.overlay(game.activity, ChallengeResultView.class) != null);
    }

    @Test
    public void generalDialogsReportTheirButtonOnce() {
        final List<Integer> clicks = new ArrayList<>();
        DialogInterface.OnClickListener listener = (dialog, which) -> clicks.add(which);
        GeneralDialogView.showInfoDialog(game.activity, "info");
        GeneralDialogView info = Sdk.overlay(game.activity, GeneralDialogView.class);
        // The info dialog has a single ok button, and its click reports nothing to the shared
        // listener.
        assertEquals(View.GONE, Sdk.view(info, "cancel").getVisibility());
        Sdk.view(info, "ok").performClick();

        GeneralDialogView.showExitDialog(game.activity, "exit", listener);
        GeneralDialogView exit = Sdk.overlay(game.activity, GeneralDialogView.class);
        assertEquals("退出", Sdk.<TextView>view(exit, "ok").getText().toString());
        Sdk.view(exit, "ok").performClick();
        // A second click on the same exit button must not report again, so only one positive is
        // recorded for it.
        Sdk.view(exit, "ok").performClick();

        GeneralDialogView.showRetryExitDialog(game.activity, "again?", listener);
        GeneralDialogView retryExit = Sdk.overlay(game.activity, GeneralDialogView.class);
        // In the retry-exit dialog the exit label sits on cancel, which reports BUTTON_NEGATIVE.
        assertEquals("退出", Sdk.<TextView>view(retryExit, "cancel").getText().toString());
        Sdk.view(retryExit, "cancel").performClick();

        GeneralDialogView.showRetryDialog(game.activity, "retry?", listener);
        Sdk.view(Sdk.overlay(game.activity, GeneralDialogView.class), "ok").performClick();
        // Exit ok, retry-exit cancel and retry ok give positive, negative, positive, and every
        // dialog is gone afterwards.
        assertEquals(Arrays.asList(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE,
                DialogInterface.BUTTON_POSITIVE), clicks);
        assertNull(Sdk.overlay(game.activity, GeneralDialogView.class));
    }
}
