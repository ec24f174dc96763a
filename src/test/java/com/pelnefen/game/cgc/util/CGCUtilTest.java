/*
 * Tests CGCUtil and ApiUtil. It covers typed reading of game-center data cached with
 * GameUtil.saveJson, the per-user list of recent games with its version counter, launching a game,
 * fetching data from the server, and item spacing in recharge section holders. setUp starts the
 * server, clears Sdk state and calls LetoCGC.init on a plain Robolectric activity. Tests that need
 * a user sign one in themselves, and a different user changes which recent list and identity are
 * read.
 */
package com.pelnefen.game.cgc.util;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.base.listener.IJumpListener;
import com.pelnefen.game.base.util.GameUtil;
import com.pelnefen.game.cgc.LetoCGC;
import com.pelnefen.game.cgc.bean.GameCenterData_Game;
import com.pelnefen.game.cgc.bean.GameCenterResultBean;
import com.pelnefen.game.cgc.bean.UserInfoResultBean;
import com.pelnefen.game.cgc.holder.RechargeSectionHolder;
import com.pelnefen.game.cgc.model.RechargeSection;
import com.pelnefen.game.base.listener.JumpError;
import com.vallavan.lib.leto.main.LetoActivity;
import com.vallavan.lib.testing.Results;
import com.vallavan.lib.testing.Sdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CGCUtilTest {
    private StandInServer server;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        Sdk.reset();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        LetoCGC.init(host);
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    /**
     * Builds a game bean that carries only an id, the one field the recent-games checks look at.
     */
    private static GameCenterData_Game game(int id) {
        GameCenterData_Game game = new GameCenterData_Game();
        game.setId(id);
        return game;
    }

    /**
     * Returns the recent games' ids in stored order, or an empty list when nothing is saved for
     * the current user.
     */
    private List<Integer> recentIds() {
        List<Integer> ids = new ArrayList<>();
        if (CGCUtil.loadCGCRecentGames(host) != null) {
            for (GameCenterData_Game game : CGCUtil.loadCGCRecentGames(host)) {
                ids.add(game.getId());
            }
        }
        return ids;
    }

    @Test
    public void cachedGameCenterDataIsReadBackTyped() {
        // Nothing is cached yet, so the typed loader returns null instead of an empty bean.
        assertNull(CGCUtil.loadCGCGameList(host));
        GameUtil.saveJson(host, "{\"gameList\":[{\"id\":2003,\"name\":\"赛车\",\"play_num\":\"21\"}]}", "CGC_GAME_LIST");
        GameUtil.saveJson(host, "[{\"taskCode\":\"d1\",\"award\":20}]", "CGC_TASK_DAILY");
        GameCenterResultBean games = CGCUtil.loadCGCGameList(host);
        assertEquals("赛车", games.getGameList().get(0).getName());
        // play_num is cached as the string "21" and comes back as the number 21 through the typed
        // bean.
        assertEquals(21, games.getGameList().get(0).getPlay_num());
        assertEquals(20, CGCUtil.loadCGCDailyTask(host).get(0).getAward());
    }

    @Test
    public void recentGamesAreKeptPerUserMostRecentFirst() {
        Sdk.signIn(host, "13800000004", "t");
        CGCUtil.saveRecentGame(host, game(2001));
        CGCUtil.saveRecentGame(host, game(2002));
        // Saving 2001 again moves it to the front instead of adding a duplicate, giving [2001,
        // 2002], while the version counts all three saves.
        CGCUtil.saveRecentGame(host, game(2001));
        assertEquals(Arrays.asList(2001, 2002), recentIds());
        assertEquals(3, CGCUtil.getRecentGameVersion(host));

        // The next user starts with no recent games and version 0, so both are kept per signed-in
        // user.
        Sdk.signIn(host, "13800000005", "t");
        assertEquals(new ArrayList<Integer>(), recentIds());
        assertEquals(0, CGCUtil.getRecentGameVersion(host));
    }

    @Test
    public void jumpGameOpensTheGameAndRemembersIt() {
        final List<String> heard = new ArrayList<>();
        // The listener records either launched or the error message, so a failed launch shows its
        // message in the assertion.
        CGCUtil.jumpGame(host, game(2002), new IJumpListener() {
            @Override
            public void onLaunched() {
                heard.add("launched");
            }

            @Override
            public void onError(JumpError error, String msg) {
                heard.add(msg);
            }
        });
        Results.waitUntil(() -> !heard.isEmpty());
        assertEquals("[launched]", heard.toString());
        // The started intent targets LetoActivity, and the launched game becomes the only recent
        // entry.
        assertEquals(LetoActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Arrays.asList(2002), recentIds());
    }

    @Test
    public void gameCenterDataVersionAndUserInfoComeFromTheServer() {
        final List<Object> answers = new ArrayList<>();
        ApiUtil.requestCGCData(host, new HttpCallbackDecode<GameCenterResultBean>(host, null) {
            @Override
            public void onDataSuccess(GameCenterResultBean data) {
                answers.add(data.getGameList().size());
            }
        });
        ApiUtil.requestCGCDataVersion(host, new HttpCallbackDecode<JsonObject>(host, null) {
            @Override
            public void onDataSuccess(JsonObject data) {
                answers.add(data.has("version"));
            }
        });
        // Signing in before createOrGetUserInfo gives that request the mobile it reports back.
        Sdk.signIn(host, "13800000006", "t");
        ApiUtil.createOrGetUserInfo(host, new HttpCallbackDecode<UserInfoResultBean>(host, null) {
            @Override
            public void onDataSuccess(UserInfoResultBean data) {
                answers.add(data.getMobile());
            }
        });
        Results.waitUntil(() -> answers.size() == 3);
        // Compared as sets because the three callbacks may finish in any order: six games, a
        // version field, and the signed-in mobile.
        assertEquals(new java.util.HashSet<>(Arrays.<Object>asList(6, true, "13800000006")), new java.util.HashSet<>(answers));
        // Fetching the user info also stores the server user's guid in LetoCGC.
        assertEquals(server.yike.users.values().iterator().next().guid, LetoCGC.getCGCGuid());

        // another user signs in: the identity is fetched again for that user
        Sdk.signIn(host, "13800000007", "t");
        // The stored guid belonged to the previous number, so the check reports it obsolete and
        // clears it to empty.
        assertEquals(true, LetoCGC.resetGuidIfLoginInfoObsolete());
        assertEquals("", LetoCGC.getCGCGuid());
    }

    @Test
    public void aRecycledRechargeSectionKeepsOneSpacing() {
        RechargeSectionHolder holder = RechargeSectionHolder.create(host, null);
        RechargeSection normal = new RechargeSection();
        normal.type = "normal";
        RechargeSection preferential = new RechargeSection();
        preferential.type = "preferential";
        // Binding the same normal section twice must not stack a second spacing decoration on the
        // inner list.
        holder.onBind(normal, 0);
        holder.onBind(normal, 0);
        RecyclerView list = Sdk.view(holder.itemView, "list");
        assertEquals(1, list.getItemDecorationCount());
        // Rebinding to a preferential section removes the spacing, so a holder recycled between
        // types carries none over.
        holder.onBind(preferential, 0);
        assertEquals(0, list.getItemDecorationCount());
    }
}
