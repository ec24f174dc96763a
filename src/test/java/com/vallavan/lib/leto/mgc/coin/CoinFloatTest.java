/*
 * Checks the floating coin widget that turns play time into coins. The factory picks the widget
 * class from the shared timer type, and the test advances the main looper's clock to count as
 * play. The server's coin balance shows what was credited. Each test uses a plain activity and a
 * user signed in on a new StandInServer, which is stopped afterwards.
 */
package com.vallavan.lib.leto.mgc.coin;

import android.app.Activity;

import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.mgc.model.MGCSharedModel;
import com.vallavan.lib.testing.Results;
import com.vallavan.lib.testing.Sdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CoinFloatTest {
    private StandInServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        Sdk.reset();
        server = StandInServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Sdk.signIn(activity, "13800000004", "t");
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    /**
     * Runs the main looper for the given time, so every timer the widget posts within that span
     * fires.
     */
    private static void play(int seconds) {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    @Test
    public void playTimeTurnsIntoCoinsWhileTheUserPlays() {
        BaseCoinFloat coinFloat = CoinFloatFactory.showFloat(activity);
        assertEquals(CoinFloatView.class, coinFloat.getClass());
        // Game info, launch and a touch all come before any play is counted; the touch counts as
        // user activity.
        coinFloat.onGameInfoUpdated(new AppConfig("g7", "u"));
        coinFloat.onLaunched();
        coinFloat.onTouch();
        // One second past a full period, so exactly one period is earned: 10 coins, both in the
        // widget's count and on the server.
        play(CoinFloatView.PERIOD_SECONDS + 1);
        Results.waitUntil(() -> coinFloat.getTotalCoinAdded() > 0);
        assertEquals(10, coinFloat.getTotalCoinAdded());
        assertEquals(10, server.state.user("13800000004").coins);

        // paused, or left untouched for a minute, the game earns no play time
        int played = coinFloat.getTotalTime();
        // While paused, 10 seconds of looper time add nothing to the total.
        coinFloat.onPause();
        play(10);
        assertEquals(played, coinFloat.getTotalTime());
        coinFloat.onResume();
        play(70);
        played = coinFloat.getTotalTime();
        // With no touch after resuming, counting stops once about a minute has gone by untouched,
        // so 70 seconds add less than that and a further 30 add nothing.
        assertTrue(played < 62);
        play(30);
        assertEquals(played, coinFloat.getTotalTime());
        assertTrue(coinFloat.hasExitCoin());
        coinFloat.destroy();
    }

    @Test
    public void timerTypeTwoCountsDown() {
        // Timer type 2 makes the factory return the countdown variant instead of CoinFloatView.
        MGCSharedModel.timer_type = 2;
        BaseCoinFloat coinFloat = CoinFloatFactory.showFloat(activity);
        assertEquals(NewCoinFloatView.class, coinFloat.getClass());
        coinFloat.onLaunched();
        coinFloat.onTouch();
        play(5);
        // The countdown shows the seconds left in the current period as a number followed by s.
        int left = CoinFloatView.PERIOD_SECONDS - coinFloat.getTotalTime();
        assertTrue(left < CoinFloatView.PERIOD_SECONDS);
        assertTrue(Sdk.texts(activity.getWindow().getDecorView()).contains(left + "s"));
    }
}
