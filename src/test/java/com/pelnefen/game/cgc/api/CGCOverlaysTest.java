/*
 * Exercises the game-center overlays that a game opens through Game.call or Game.send: the
 * live-defeat banner, the profit ranking with its rules sheet, and the recharge sheet paid with
 * coins or with money. In setUp each test starts the server, resets Sdk state, opens a game and
 * signs in a user. Tests find overlays by class on the game activity and their children by short
 * id names through Sdk.view. Loading is waited out with Results.waitUntil, moving time on a second
 * per poll. Game.send returns a call id whose reply is read later with Game.answer.
 */
package com.pelnefen.game.cgc.api;

import android.view.View;
import android.support.v7.widget.RecyclerView;

import com.pelnefen.game.cgc.LetoCGC;
import com.pelnefen.game.cgc.view.LiveDefeatView;
import com.pelnefen.game.cgc.view.ProfitRankRuleView;
import com.pelnefen.game.cgc.view.ProfitRankingView;
import com.pelnefen.game.cgc.view.RechargeView;
import com.vallavan.lib.testing.Game;
import com.vallavan.lib.testing.Results;
import com.vallavan.lib.testing.Sdk;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.StandInServer;
import standin.billing.HostPayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CGCOverlaysTest {
    private StandInServer server;
    private Game game;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        Sdk.reset();
        game = Game.open();
        // Every test runs as this signed-in user; the recharge tests set and read its coin balance
        // on the server by the same number.
        Sdk.signIn(game.activity, "13800000002", "t");
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    /** Lays the window out and waits until the list has rows. */
    private RecyclerView rows(View overlay) {
        final RecyclerView list = Sdk.view(overlay, "list");
        Results.waitUntil(() -> {
            // Time has to move on between polls so queued work can run; the list only gains
            // children after that.
            Sdk.aSecondLater();
            return list.getChildCount() > 0;
        });
        return list;
    }

    @Test
    public void liveDefeatBannerFollowsTheScore() throws Exception {
        // The matched scores are 30, 10 and 20, and the banner targets the lowest first, so at a
        // score of zero it shows 10 and third place as the next to pass.
        LetoCGC.setMatchedPlayer("[{\"score\":30},{\"score\":10},{\"score\":20}]");
        game.call("LiveDefeat_create", "{}");
        game.call("LiveDefeat_show", "{}");
        LiveDefeatView banner = Sdk.overlay(game.activity, LiveDefeatView.class);
        assertEquals("目标分数: 10", Sdk.<android.widget.TextView>view(banner, "target_score").getText().toString());
        assertTrue(Sdk.texts(banner).contains("即将超越第3rd名"));

        // At 15 the player has passed the 10, so the next target becomes 20 and one coupon is
        // earned.
        game.call("LiveDefeat_update", "{\"score\":15}");
        assertEquals("目标分数: 20", Sdk.<android.widget.TextView>view(banner, "target_score").getText().toString());
        assertEquals("奖券: +1", Sdk.<android.widget.TextView>view(banner, "coupon").getText().toString());

        // At 31 all three matched scores are beaten, so the champion mark replaces the target and
        // three coupons are shown.
        game.call("LiveDefeat_update", "{\"score\":31}");
        assertEquals(View.VISIBLE, Sdk.view(banner, "champion").getVisibility());
        assertEquals(View.INVISIBLE, Sdk.view(banner, "target_score").getVisibility());
        assertEquals("奖券: +3", Sdk.<android.widget.TextView>view(banner, "coupon").getText().toString());
    }

    @Test
    public void profitRankingShowsTheServersRanksAndTheRules() throws Exception {
        // The reply comes back before the list has loaded; rows() then waits for the server's
        // ranking rows.
        assertEquals("showCGCProfitRanking:ok", game.call("showCGCProfitRanking", "{}").getString("errMsg"));
        ProfitRankingView ranking = Sdk.overlay(game.activity, ProfitRankingView.class);
        RecyclerView list = rows(ranking);
        List<String> first = Sdk.texts(list.getChildAt(0));
        // The message passed to assertTrue is the row's texts, so a failure shows what the first
        // row held.
        assertTrue(first.toString(), first.contains("小明") && first.contains("300元") && first.contains("3600"));

        // Switching to yesterday sends a new request; the loop waits until the first row shows
        // that day's figure.
        Sdk.view(ranking, "yesterday").performClick();
        Results.waitUntil(() -> {
            Sdk.aSecondLater();
            return Sdk.texts(list.getChildAt(0)).contains("6000");
        });

        Sdk.view(ranking, "rule").performClick();
        ProfitRankRuleView rules = Sdk.overlay(game.activity, ProfitRankRuleView.class);
        // Closing the rules sheet leaves the ranking overlay up; closing the ranking then removes
        // it as well.
        Sdk.view(rules, "ok").performClick();
        assertNull(Sdk.overlay(game.activity, ProfitRankRuleView.class));
        Sdk.view(ranking, "close").performClick();
        assertNull(Sdk.overlay(game.activity, ProfitRankingView.class));
    }

    @Test
    public void rechargeWithCoinsChangesTheBalanceAndAnswersTheGame() throws Exception {
        // With this flag set the sheet shows two sections; the user is given 100000 coins to spend
        // on the offer below.
        LetoCGC.setYikeApp(true);
        server.state.user("13800000002").coins = 100000;
        // send does not wait for the reply; the returned id is answered only once the sheet
        // finishes.
        int call = game.send("showCGCRecharge", "{}");
        RechargeView recharge = Sdk.overlay(game.activity, RechargeView.class);
        RecyclerView sections = rows(recharge);
        // Section 0 holds the preferential offers, section 1 the normal items.
        assertEquals(2, sections.getAdapter().getItemCount());
        RecyclerView preferential = Sdk.view(sections.getChildAt(0), "list");
        // The inner list needs its own wait before its first item can be read.
        rows(sections.getChildAt(0));
        assertEquals("6万金币", Sdk.<android.widget.Button>view(preferential.getChildAt(0), "buy").getText().toString());
        // sections lie across the list, a special offer across its section
        assertEquals(sections.getWidth(), sections.getChildAt(0).getWidth());
        assertEquals(preferential.getWidth(), preferential.getChildAt(0).getWidth());

        // Buying the 60000-coin offer answers the pending call with ok, closes the sheet, and
        // takes the server balance from 100000 to 40000.
        Sdk.view(preferential.getChildAt(0), "buy").performClick();
        JSONObject answer = game.answer(call);
        assertEquals("showCGCRecharge:ok", answer.getString("errMsg"));
        assertEquals(90000, answer.getInt("gameCoinOne"));
        assertEquals(40000, server.state.user("13800000002").coins);
        assertNull(Sdk.overlay(game.activity, RechargeView.class));
    }

    @Test
    public void rechargeWithMoneyAsksThePaymentWhichAnswersUnpaid() throws Exception {
        // Only orders added after this count belong to this test; the new one is read at this
        // index.
        int orders = HostPayment.ORDERS.size();
        int call = game.send("showCGCRecharge", "{}");
        RechargeView recharge = Sdk.overlay(game.activity, RechargeView.class);
        RecyclerView sections = rows(recharge);
        RecyclerView normal = Sdk.view(sections.getChildAt(1), "list");
        rows(sections.getChildAt(1));
        assertEquals("¥30", Sdk.<android.widget.Button>view(normal.getChildAt(1), "buy").getText().toString());
        // three items fill a row, 10dp apart, and each buy button spans its item
        float dp = recharge.getResources().getDisplayMetrics().density;
        // Three items plus two 10dp gaps fill the row, within 3px: a list 1000px wide at density 1
        // gives (1000 - 20) / 3, about 326px per item.
        assertEquals(normal.getWidth() - 2 * 10 * dp, 3 * normal.getChildAt(1).getWidth(), 3);
        assertEquals(normal.getChildAt(1).getWidth(), Sdk.view(normal.getChildAt(1), "buy").getWidth());
        // the chest the code shows until the item's picture comes is an image file
        assertTrue(Sdk.<android.widget.ImageView>view(normal.getChildAt(1), "icon").getDrawable() instanceof android.graphics.drawable.BitmapDrawable);

        Sdk.view(normal.getChildAt(1), "buy").performClick();
        Results.waitUntil(() -> HostPayment.ORDERS.size() == orders + 1);
        // The new order for the ¥30 item ends with the amount 3000.
        assertTrue(HostPayment.ORDERS.get(orders).endsWith(" 3000"));
        // The payment answers unpaid, so a toast appears and the sheet stays open for another
        // choice.
        assertEquals("未支付", ShadowToast.getTextOfLatestToast());
        assertNotNull(Sdk.overlay(game.activity, RechargeView.class));

        // Closing without a purchase answers the pending call with fail and leaves the user's
        // gameCoinOne at zero.
        Sdk.view(recharge, "close").performClick();
        assertEquals("showCGCRecharge:fail", game.answer(call).getString("errMsg"));
        assertEquals(0, server.yike.users.values().iterator().next().gameCoinOne);
    }
}
