/*
 * Checks the challenge flow from start to end: the challenge section of the home list, the task
 * detail screen opened from a card, and the award list with its claim buttons. Each test starts
 * StandInServer and signs a user in before it runs, then reads coins and claimed awards back from
 * `server.state`. One test pays coins straight to the user. The other sends them through a host
 * mintage callback and then rebinds a single award row.
 */
package com.vallavan.lib.minigame;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.pelnefen.game.cgc.bean.YikeChallengeAward;
import com.vallavan.lib.leto.Leto;
import com.vallavan.lib.leto.main.LetoActivity;
import com.vallavan.lib.leto.mgc.model.MGCSharedModel;
import com.vallavan.lib.leto.mgc.thirdparty.MintageResult;
import com.vallavan.lib.minigame.view.holder.ChallengeAwardHolder;
import com.vallavan.lib.testing.Ads;
import com.vallavan.lib.testing.Results;
import com.vallavan.lib.testing.Screens;
import com.vallavan.lib.testing.Sdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.SdkState;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChallengeAwardsTest {
    private StandInServer server;
    private SdkState.User user;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        // The SDK is reset before the server starts and the user signs in, so no state is left
        // over from an earlier test.
        Sdk.reset();
        server = StandInServer.start();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        Sdk.signIn(host, "13800000009", "t");
        // The user is looked up only after signIn. Its `coins` field is read later to see what the
        // server paid.
        user = server.state.user("13800000009");
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    private static String texts(View view) {
        // Joins a view's texts with single spaces, so a whole row can be checked against one
        // string.
        return String.join(" ", Sdk.texts(view));
    }

    /** The award list's rows, once they came. */
    private RecyclerView awards(Activity from) {
        // Finds the ChallengeAwardActivity that was opened from `from`. The rows load
        // asynchronously, so the method waits until the list has an adapter before it returns.
        RecyclerView list = Sdk.view(Screens.<ChallengeAwardActivity>follow(from).getWindow().getDecorView(), "list");
        Results.waitUntil(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void challengeCardsShowThePoolOpenTheTaskAndItsAwardsWhoseCoinsAreClaimedOnce() {
        // Ads are reset before the home opens, so its pages load with a known ad setup.
        Ads.reset(host);
        RecyclerView home = Screens.openHome(host);
        Screens.loadAllPages(home);
        // Once every page has loaded, row 16 is the challenge section: section index 15, pushed
        // down one row by the feed ad inserted above it.
        View section = Screens.row(home, 16);
        assertEquals("挑战赛", Sdk.texts(section).get(0));
        RecyclerView cards = Sdk.view(section, "recyclerView");
        // The cards fill in asynchronously, so the test waits until the first card shows its game
        // and pool.
        Results.waitUntil(() -> texts(Screens.row(cards, 0)).equals("跳一跳 奖池6172元"));
        Screens.row(cards, 1).performClick();
        // The detail screen is started from the home list's activity, which is reached through the
        // RecyclerView's context.
        ChallengeTaskDetailActivity detail = Screens.follow((Activity) home.getContext());
        View root = detail.getWindow().getDecorView();
        // " Leto" is removed before the comparison, so that text can appear anywhere in the screen
        // without breaking it.
        assertEquals("消消乐 消消乐 奖池1.2万元 消消乐，好玩 开始挑战 奖励榜", texts(root).replace(" Leto", ""));
        Sdk.view(root, "start").performClick();
        assertEquals(".main.LetoActivity", Screens.started(detail));

        Sdk.view(root, "award_list").performClick();
        RecyclerView list = awards(detail);
        // Row 0 is this week's award and row 1 last week's. Only row 1 is claimed below.
        assertEquals("跳一跳 本周奖券: 3 可瓜分 15.5元 领取 周日结算", texts(Screens.row(list, 0)));
        assertEquals("消消乐 上周奖券: 5 赏金 120金币 领取", texts(Screens.row(list, 1)).trim());
        Sdk.view(Screens.row(list, 1), "claim").performClick();
        // The claim goes over the network, so the test waits until the server has recorded exactly
        // one claimed award before it checks the 120 coins.
        Results.waitUntil(() -> server.state.gameCenter.claimedChallengeAwards.size() == 1);
        assertEquals(120, user.coins);
        assertEquals("消消乐 上周奖券: 5 赏金 120金币 已领取", texts(Screens.row(list, 1)).trim());

        // A new award screen rebuilds its rows from the server, so row 1 shows as disabled and
        // already claimed without any local state.
        ChallengeAwardActivity.start(detail);
        Button claimed = Sdk.view(Screens.row(awards(detail), 1), "claim");
        assertFalse(claimed.isEnabled());
        assertEquals("已领取", claimed.getText().toString());
    }

    @Test
    public void anAwardClaimedThroughTheHostIsToldToTheServerAndARecycledRowCanBeClaimed() {
        // With `thirdpartyCoin` set, claims go to the host's mintage callback. The callback here
        // sends the requested coin back as the result right away.
        MGCSharedModel.thirdpartyCoin = true;
        Leto.getInstance().setThirdpartyMintage((context, request) -> {
            MintageResult result = new MintageResult();
            result.setCoin(request.getCoin());
            request.notifyMintageResult(result);
        });
        ChallengeAwardActivity.start(host);
        RecyclerView list = awards(host);
        Sdk.view(Screens.row(list, 2), "claim").performClick();
        Results.waitUntil(() -> server.state.gameCenter.claimedChallengeAwards.size() == 1);
        // The recorded claim ends with the game id of row 2. The user's own coins stay at 0
        // because the coins went to the host instead.
        assertTrue(server.state.gameCenter.claimedChallengeAwards.iterator().next().endsWith("/2003"));
        assertEquals(0, user.coins);

        ChallengeAwardHolder row = ChallengeAwardHolder.create(host, new FrameLayout(host));
        // The same holder is bound first to a status-2 award and then to a status-1 award. The
        // checks below show that rebinding turns the claim button back to enabled with its
        // unclaimed label.
        row.onBind(new Gson().fromJson("{\"gameId\":\"2002\",\"status\":2}", YikeChallengeAward.class), 0, true);
        row.onBind(new Gson().fromJson("{\"gameId\":\"2003\",\"status\":1}", YikeChallengeAward.class), 0, true);
        Button claim = Sdk.view(row.itemView, "claim");
        assertTrue(claim.isEnabled());
        assertEquals("领取", claim.getText().toString());
    }
}
