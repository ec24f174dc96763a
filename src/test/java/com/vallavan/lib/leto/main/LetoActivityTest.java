/*
 * Tests LetoActivity as a game container: a host launching a game by id, the daily-task, lottery,
 * top-game and guess-you-like commands, lifecycle dispatch to modules, and the two ways a game
 * closes. Each test resets the SDK and starts a StandInServer whose state records which games were
 * downloaded and serves game data. The launch test runs three jumps in order: a first download, a
 * second jump that must reuse the installed source, and an unknown id that must fail without
 * starting anything. The lifecycle test adds a counting probe module to the activity's
 * SdkApiManager and reads the counters back through a game command.
 */
package com.vallavan.lib.leto.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.pelnefen.game.base.listener.IJumpListener;
import com.pelnefen.game.base.listener.JumpError;
import com.pelnefen.game.base.util.StorageUtil;
import com.vallavan.lib.leto.Leto;
import com.vallavan.lib.leto.LetoScene;
import com.vallavan.lib.leto.api.AbsModule;
import com.vallavan.lib.leto.api.LetoApi;
import com.vallavan.lib.leto.api.SdkApiManager;
import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.vallavan.lib.leto.widget.TopGame;
import com.vallavan.lib.testing.Game;
import com.vallavan.lib.testing.Results;
import com.vallavan.lib.testing.Sdk;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LetoActivityTest {
    /**
     * Its state.downloads lists every app id the server has been asked to download.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        Sdk.reset();
        server = StandInServer.start();
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void aHostOpensAGameByItsId() {
        // A plain host activity from Robolectric, whose shadow reports the activities each jump
        // starts.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> heard = new ArrayList<>();
        // Each launch or error is stored as a string; the waits below count these entries to know
        // that each jump has finished.
        IJumpListener listener = new IJumpListener() {
            @Override
            public void onLaunched() {
                heard.add("launched");
            }

            @Override
            public void onError(JumpError error, String msg) {
                heard.add(error + " " + msg);
            }
        };
        // The first jump downloads the source of app 2001, which must then contain index.html, and
        // starts LetoActivity with an intent that Game.open can reopen as app 2001.
        Leto.getInstance().jumpMiniGameWithAppId(host, "2001", LetoScene.DEFAULT, listener);
        Results.waitUntil(() -> !heard.isEmpty());
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(LetoActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(new File(StorageUtil.getMiniAppSourceDir(host, "2001"), "index.html").isFile());
        assertEquals("2001", Game.open(started).appId());

        // A second jump for the same id still starts the game, but downloads stays "[2001]", so
        // the installed source is reused.
        Leto.getInstance().jumpMiniGameWithAppId(host, "2001", LetoScene.DEFAULT, listener);
        Results.waitUntil(() -> heard.size() == 2);
        assertEquals("[2001]", server.state.downloads.toString());
        assertEquals(LetoActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        // The unknown id 9999 reaches the listener as a BAD_GAME error with a message, the same
        // message is shown as a toast, and no activity is started.
        Leto.getInstance().jumpMiniGameWithAppId(host, "9999", LetoScene.DEFAULT, listener);
        Results.waitUntil(() -> heard.size() == 3);
        assertEquals("BAD_GAME 没有这个游戏", heard.get(2));
        assertEquals("没有这个游戏", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void dailyTaskAndLotteryCommandsReachTheContainer() throws Exception {
        Game game = Game.open();
        assertEquals("DailyTask_create:ok", game.call("DailyTask_create", "{}").getString("errMsg"));
        game.call("DailyTask_show", "{}");
        // The dialog is kept so it can be checked after hide, which dismisses this same dialog.
        android.app.Dialog tasks = ShadowDialog.getLatestDialog();
        assertTrue(tasks.isShowing());
        game.call("DailyTask_hide", "{}");
        assertFalse(tasks.isShowing());
        // The lottery commands are only checked to answer ok.
        for (String api : Arrays.asList("Lottery_create", "Lottery_show", "Lottery_hide")) {
            assertEquals(api + ":ok", game.call(api, "{}").getString("errMsg"));
        }
    }

    @Test
    public void topGameButtonsShowTheirGameAndOpenIt() throws Exception {
        Game game = Game.open();
        // The buttonId becomes the button's view tag, which is how it is found in the decor view;
        // it starts out invisible.
        game.call("createTopGame", "{\"buttonId\":3,\"gameId\":\"2002\",\"style\":{\"left\":10,\"top\":20}}");
        ViewGroup decor = (ViewGroup) game.activity.getWindow().getDecorView();
        TopGame button = decor.findViewWithTag(3);
        assertEquals(View.INVISIBLE, button.getVisibility());
        game.call("TopGame_show", "{\"buttonId\":3}");
        // Show waits until game 2002's name has been filled in before the button is made visible.
        Results.waitUntil(() -> button.getVisibility() == View.VISIBLE);
        assertTrue(Sdk.texts(button).contains("消消乐"));
        button.performClick();
        Results.waitUntil(() -> shadowOf(game.activity).peekNextStartedActivity() != null);
        // The click starts a screen whose EXTRA_GAME JSON carries id 2002.
        assertTrue(shadowOf(game.activity).getNextStartedActivity().getStringExtra(LetoActivity.EXTRA_GAME).contains("\"id\":2002"));
        game.call("TopGame_hide", "{\"buttonId\":3}");
        assertEquals(View.INVISIBLE, button.getVisibility());
        game.call("TopGame_destroy", "{\"buttonId\":3}");
        assertNull(button.getParent());
    }

    @Test
    public void guessYouLikeShowsRecommendedGames() throws Exception {
        Game game = Game.open();
        // destroyed or shown before it was created, the strip answers and waits
        assertEquals("GuessYouLike_destroy:ok", game.call("GuessYouLike_destroy", "{}").getString("errMsg"));
        assertEquals("GuessYouLike_show:ok", game.call("GuessYouLike_show", "{}").getString("errMsg"));
        // Once created and shown, the strip fills in the background; one game's name must appear
        // and another's must not.
        game.call("createGuessYouLike", "{}");
        game.call("GuessYouLike_show", "{}");
        ViewGroup decor = (ViewGroup) game.activity.getWindow().getDecorView();
        Results.waitUntil(() -> Sdk.texts(decor).contains("消消乐"));
        assertFalse(Sdk.texts(decor).contains("跳一跳"));
        View strip = Sdk.view(decor, "listView");
        ((ViewGroup) ((ViewGroup) strip).getChildAt(0)).getChildAt(0).performClick();
        Results.waitUntil(() -> shadowOf(game.activity).peekNextStartedActivity() != null);
        game.call("GuessYouLike_hide", "{}");
        assertFalse(strip.isShown());
        game.call("GuessYouLike_destroy", "{}");
        // Destroy removes the listed game names from the window.
        assertTrue(!Sdk.texts(decor).contains("消消乐"));
    }

    /** A probe module, under two names, counting the container's lifecycle calls. */
    @LetoApi(names = {"Lifecycle_count", "Lifecycle_counts"})
    public static class LifecycleModule extends AbsModule {
        // Counters at index 0 create, 1 resume, 2 pause and 3 destroy.
        final int[] counts = new int[4];

        LifecycleModule(Context context) {
            super(context);
        }

        @Override
        public void onCreate() {
            counts[0]++;
        }

        @Override
        public void onResume() {
            counts[1]++;
        }

        @Override
        public void onPause() {
            counts[2]++;
        }

        @Override
        public void onDestroy() {
            counts[3]++;
        }

        // Answers the command with the four counters, result code 0.
        public void count(String event, String params, IApiCallback callback) throws Exception {
            callback.onResult(packageResultData(event, 0, new JSONObject().put("create", counts[0])
                    .put("resume", counts[1]).put("pause", counts[2]).put("destroy", counts[3])));
        }
    }

    @Test
    public void lifecycleReachesEachModuleOnceAndBackClosesTheGame() throws Exception {
        Game game = Game.open();
        LifecycleModule probe = new LifecycleModule(game.activity);
        ((SdkApiManager) ReflectionHelpers.getField(game.activity, "mApiManager")).add(probe);
        // One pause and one resume, so each counts 1.
        game.controller.pause().resume();
        JSONObject counts = game.call("Lifecycle_count", "{}");
        assertEquals(1, counts.getInt("create"));
        assertEquals(1, counts.getInt("resume"));
        assertEquals(1, counts.getInt("pause"));
        // a module under two names is destroyed once, and a destroyed module is left alone
        game.controller.pause().stop().destroy();
        // Destroy reaches the probe once, although it is registered under two names.
        assertEquals(1, probe.counts[3]);
        // A resume called by hand after destroy does not reach the probe, so resume stays at 1.
        game.activity.onResume();
        assertEquals(1, probe.counts[1]);

        Game other = Game.open();
        // exitMiniProgram answers ok and finishes the activity, and a back press on a third game
        // finishes it as well.
        assertEquals("exitMiniProgram:ok", other.call("exitMiniProgram", "{}").getString("errMsg"));
        assertTrue(other.activity.isFinishing());
        Game third = Game.open();
        third.activity.onBackPressed();
        assertTrue(third.activity.isFinishing());
    }
}
