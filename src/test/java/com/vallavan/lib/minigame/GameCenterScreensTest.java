/*
 * Checks the screens reached from game center sections: the ladder list with its detail and
 * dialogs, game task rewards, reward task cards, the chess-board adapter, and PP game detail.
 * Before each test the server is started and USER is signed in, and coins are then read back from
 * the server's user record. Claim tests tap twice with Sdk.aSecondLater around the second tap and
 * check that the coins did not change. Third-party coin tests replace the host's mintage callback
 * and expect the user's server coins to stay at 0.
 */
package com.vallavan.lib.minigame;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelnefen.game.base.bean.GameExtendInfo;
import com.vallavan.lib.leto.Leto;
import com.vallavan.lib.leto.mgc.dialog.CustomVideoCoinDialog;
import com.vallavan.lib.leto.mgc.model.MGCSharedModel;
import com.vallavan.lib.leto.mgc.thirdparty.MintageResult;
import com.vallavan.lib.minigame.view.dialog.LadderAwardInfoDialog;
import com.vallavan.lib.minigame.view.dialog.LadderRuleDialog;
import com.vallavan.lib.testing.Results;
import com.vallavan.lib.testing.Screens;
import com.vallavan.lib.testing.Sdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.SdkState;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GameCenterScreensTest {
    /**
     * The same id is used to sign in and in the expected texts, such as the device number and the
     * PP account info.
     */
    private static final String USER = "13800000008";
    private StandInServer server;
    private SdkState.User user;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        Sdk.reset();
        server = StandInServer.start();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        Sdk.signIn(host, USER, "t");
        user = server.state.user(USER);
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    private static String texts(View view) {
        return String.join(" ", Sdk.texts(view));
    }

    /** Opens a section's games in the rows of a style, and taps the first. */
    private <T extends Activity> T tapFirstGame(String section, int style) {
        SingleGameListActivity.start(host, Screens.section(server, section), 0, style, section, null, null, null);
        SingleGameListActivity list = Screens.follow(host);
        Screens.row(Sdk.view(list.getWindow().getDecorView(), "list"), 0).performClick();
        return Screens.follow(list);
    }

    private static void assertMatches(String regex, String actual) {
        // The actual text is passed as the failure message, so a mismatch shows what was
        // displayed.
        assertTrue(actual, actual.matches(regex));
    }

    private static View dialogView() {
        // Reads whichever dialog was shown last, so each button tap below is followed by reading
        // the dialog it opened.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void ladderShowsSeasonRankAndBoardOpensItsDialogsAndPaysTheAwardOnce() {
        LadderGameListActivity.start(host, Screens.section(server, "天梯赛"));
        LadderGameListActivity list = Screens.follow(host);
        View card = Screens.row(Sdk.view(list.getWindow().getDecorView(), "list"), 0);
        // The card's rank loads asynchronously, so the test waits for it before tapping the card.
        Results.waitUntil(() -> texts(card).startsWith("排名第 8 名"));
        card.performClick();
        LadderGameDetailActivity detail = Screens.follow(list);
        View root = detail.getWindow().getDecorView();
        // The detail screen is checked only after a board entry has arrived, because the board
        // loads separately from the header.
        Results.waitUntil(() -> texts(root).contains("玩家2001-1 2900"));
        assertTrue(texts(root), texts(root).startsWith("跳一跳 S1赛季 6月1日-6月30日 我的排名：8　积分：2200 规则 排名奖励 赛季奖励 跳一跳 排名奖励： 100 赛季奖励： 200"));

        Sdk.view(root, "rules").performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LadderRuleDialog);
        assertTrue(texts(dialogView()).contains("每局按得分计入天梯积分，赛季结束时按排名和积分发放金币。"));
        Sdk.view(root, "rank_awards").performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LadderAwardInfoDialog);
        // The award tables load after the dialog shows, so the test waits for a later row before
        // checking the start of the text.
        Results.waitUntil(() -> texts(dialogView()).contains("第2-3名 X250"));
        assertTrue(texts(dialogView()), texts(dialogView()).startsWith("排名奖励 排名 金币 第1名 X500 第2-3名 X250"));
        Sdk.view(root, "season_awards").performClick();
        Results.waitUntil(() -> texts(dialogView()).contains("3000分 X300"));
        assertTrue(texts(dialogView()), texts(dialogView()).startsWith("赛季奖励 积分 金币 3000分 X300"));

        Sdk.view(root, "claim").performClick();
        Results.waitUntil(() -> Sdk.view(root, "claimed").getVisibility() == View.VISIBLE);
        // The claim pays 300 coins, and reopening the screen below must neither pay again nor show
        // the claim button.
        assertEquals(300, user.coins);
        // The new detail screen is started with the same serialized game extra, so it asks the
        // server about the same ladder.
        LadderGameDetailActivity.start(host, (com.vallavan.lib.minigame.bean.GameCenterData_Game) detail.getIntent().getSerializableExtra("game"), null);
        View again = Screens.<LadderGameDetailActivity>follow(host).getWindow().getDecorView();
        // The null check matters because the view may not exist yet while the new screen is still
        // being built.
        Results.waitUntil(() -> Sdk.view(again, "claimed") != null && Sdk.view(again, "claimed").getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, Sdk.view(again, "claim").getVisibility());
        assertEquals(300, user.coins);
    }

    @Test
    public void claimingAGameTaskOpensTheCoinDialogAddsItsCoinsOnceAndTellsTheHost() {
        List<String> heard = new ArrayList<>();
        Leto.getInstance().setGameTaskRewardListener((gameId, coin) -> heard.add(gameId + " " + coin));
        GameTaskDetailActivity tasks = tapFirstGame("任务奖励", 16);
        RecyclerView list = Sdk.view(tasks.getWindow().getDecorView(), "list");
        Results.waitUntil(() -> list.getAdapter() != null);
        // The remaining time is matched with \d+, because hours and minutes depend on when the
        // test runs.
        assertMatches("每日登录 每日登录，领取20金币 剩余时间: 2天\\d+小时\\d+分 1 /1 20金币 领取", texts(Screens.row(list, 0)));
        assertMatches("周赛奖励 周赛奖励，领取50金币 当前时间: \\d+月\\d+日-\\d+月\\d+日 5 /5 50金币 领取", texts(Screens.row(list, 1)));
        assertMatches("玩10局 玩10局，领取30金币 剩余时间: .* 3 /10 30金币 未达成", texts(Screens.row(list, 2)));

        // Claiming row 1 opens the coin dialog showing +50. Its claim button pays the coins and
        // marks the row as claimed.
        Sdk.view(Screens.row(list, 1), "tv_task_complete_status").performClick();
        Results.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CustomVideoCoinDialog);
        assertEquals("+50", Sdk.<android.widget.TextView>view(dialogView(), "coin").getText().toString());
        Sdk.view(dialogView(), "btn_claim").performClick();
        Results.waitUntil(() -> texts(Screens.row(list, 1)).endsWith("已领取"));
        assertEquals(50, user.coins);
        // The host's task reward listener hears the game id and the coin amount exactly once.
        assertEquals("[2001 50]", heard.toString());
        Sdk.aSecondLater();
        // The second tap on a row that is already claimed must add no coins.
        Sdk.view(Screens.row(list, 1), "tv_task_complete_status").performClick();
        Sdk.aSecondLater();
        assertEquals(50, user.coins);
    }

    @Test
    public void aTaskClaimedWithThirdPartyCoinsGoesToTheHostsMintage() {
        MGCSharedModel.thirdpartyCoin = true;
        List<String> minted = new ArrayList<>();
        Leto.getInstance().setThirdpartyMintage((context, request) -> {
            // The request carries the game id, the coin amount and the task id. The expected
            // string below shows task id 1 for the first row.
            minted.add(request.getGameId() + " " + request.getCoin() + " " + request.getTaskId());
            MintageResult result = new MintageResult();
            result.setCoin(request.getCoin());
            request.notifyMintageResult(result);
        });
        List<String> heard = new ArrayList<>();
        Leto.getInstance().setGameTaskRewardListener((gameId, coin) -> heard.add(gameId + " " + coin));
        GameTaskDetailActivity tasks = tapFirstGame("任务奖励", 16);
        RecyclerView list = Sdk.view(tasks.getWindow().getDecorView(), "list");
        Results.waitUntil(() -> list.getAdapter() != null);
        Sdk.view(Screens.row(list, 0), "tv_task_complete_status").performClick();
        Results.waitUntil(() -> texts(Screens.row(list, 0)).endsWith("已领取"));
        // a claimed row takes no second claim
        Sdk.aSecondLater();
        Sdk.view(Screens.row(list, 0), "tv_task_complete_status").performClick();
        Sdk.aSecondLater();
        // Only one mintage request is made despite the second tap.
        assertEquals("[2001 20 1]", minted.toString());
        assertEquals("[2001 20]", heard.toString());
        // The coins went to the host, so the user's server balance stays at 0.
        assertEquals(0, user.coins);
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void rewardTaskCardsFitTheScreenAndChessBoardCellsReportTheirOwnPlace() {
        SingleGameListActivity.start(host, Screens.section(server, "任务奖励"), 0, 16, "任务奖励", null, null, null);
        View card = Screens.row(Sdk.view(Screens.<Activity>follow(host).getWindow().getDecorView(), "list"), 0);
        float dp = host.getResources().getDisplayMetrics().density;
        assertEquals(host.getResources().getDisplayMetrics().widthPixels - Math.round(38 * dp),
                Sdk.view(card, "picture").getLayoutParams().width);

        List<Integer> places = new ArrayList<>();
        // Style 12 on the chess-board games. The listener records each tapped cell's position from
        // its GameExtendInfo.
        SingleGameListAdapter board = new SingleGameListAdapter(host, Screens.section(server, "棋盘推荐").getGameList(), 12,
                (game, info) -> places.add(info.getPosition()));
        board.setGameExtendInfo(new GameExtendInfo());
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(board);
        // Setting the list as content view lays out its rows so they can be tapped.
        host.setContentView(list);
        Screens.row(list, 0).performClick();
        Screens.row(list, 2).performClick();
        // Rows 0 and 2 report positions 1 and 3, so each reported place is the row index plus one.
        assertEquals("[1, 3]", places.toString());
    }

    @Test
    public void ppGameRowOpensItsInfoRulesAndTasksAndShowsTheAccountOnceRegistered() {
        PPGameDetailActivity detail = tapFirstGame("PP游戏", 25);
        View root = detail.getWindow().getDecorView();
        // The task section loads after the header, so the test waits for its text before checking
        // the whole screen.
        Results.waitUntil(() -> texts(root).contains("注册游戏"));
        assertTrue(texts(root), texts(root).startsWith("跳一跳 跳一跳 第3轮 100元 12M 5天 官方认证 无病毒 无广告 每轮比赛结束后按排名发放奖金。"));
        assertEquals(View.VISIBLE, Sdk.view(root, "not_registered").getVisibility());
        assertEquals("（设备号：DEV-" + USER + "）", Sdk.<android.widget.TextView>view(root, "device_no").getText().toString());
        assertEquals(View.GONE, Sdk.view(root, "ad_free").getVisibility());
        assertTrue(texts(root).contains("1 +10金币 注册游戏 已完成 未完成"));

        // Adding this USER/game/0 entry to the server's registered set makes the refresh below
        // show the account info in place of the not-registered view.
        server.state.gameCenter.ppRegistered.add(USER + "/2001/0");
        Sdk.view(root, "refresh").performClick();
        Results.waitUntil(() -> Sdk.view(root, "info").getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, Sdk.view(root, "not_registered").getVisibility());
        assertEquals("昵称:玩家" + USER + ",赢金:20元,充值:0元,游戏id:2001,是否新用户:是,设备码:DEV-" + USER,
                Sdk.<android.widget.TextView>view(root, "info").getText().toString());
    }
}
