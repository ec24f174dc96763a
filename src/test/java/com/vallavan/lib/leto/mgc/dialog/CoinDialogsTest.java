/*
 * Tests the coin dialogs a game opens: the daily task list with its claim and to-do states, a
 * video task whose progress advances with each watched ad, a coin dialog whose coins the host
 * mints instead of the server, and the daily coin limit. Each test signs in a user and opens a
 * game through the Game helper. It keeps that game's activity and the server-side user record, so
 * claims can be checked against the user's coin balance.
 */
package com.vallavan.lib.leto.mgc.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.vallavan.lib.leto.Leto;
import com.vallavan.lib.leto.mgc.bean.CoinDialogScene;
import com.vallavan.lib.leto.mgc.model.MGCSharedModel;
import com.vallavan.lib.leto.mgc.thirdparty.MintageResult;
import com.vallavan.lib.leto.mgc.util.MGCDialogUtil;
import com.pelnefen.game.ad.toutiao.AdPlatform;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.SdkState;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CoinDialogsTest {
    private StandInServer server;
    private Game game;
    private LetoActivity activity;
    private SdkState.User user;

    @Before
    public void setUp() throws Exception {
        Sdk.reset();
        server = StandInServer.start();
        Sdk.signIn(org.robolectric.RuntimeEnvironment.getApplication(), "13800000003", "t");
        game = Game.open();
        activity = game.activity;
        user = server.state.user("13800000003");
        user.mobile = "13800000003";
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    /**
     * Each task row has its action button under this id, and the button's text gives the row's
     * state.
     */
    private static TextView status(View row) {
        return Sdk.view(row, "tv_task_complete_status");
    }

    @Test
    public void dailyTasksAreClaimedOnce() {
        GameDailyTaskDialog dialog = new GameDailyTaskDialog(activity, "1001");
        dialog.show();
        View list = dialog.findViewById(com.pelnefen.game.base.util.MResource.getIdByName(activity, "R.id.list"));
        // Rows are tagged by position, so once tag 2 appears the first three rows are bound.
        Results.waitUntil(() -> list.findViewWithTag(2) != null);
        // Row 0 is complete and can be claimed for 50 coins, while row 1 is not yet done.
        assertEquals("领取", status(list.findViewWithTag(0)).getText().toString());
        assertEquals("去完成", status(list.findViewWithTag(1)).getText().toString());
        assertTrue(Sdk.texts(list.findViewWithTag(0)).contains("+50金币"));

        // Claiming opens the video coin dialog showing the same 50. Only that dialog's claim
        // button credits the coins; the row then turns to claimed and the dialog closes.
        status(list.findViewWithTag(0)).performClick();
        Dialog coin = ShadowDialog.getLatestDialog();
        assertTrue(coin instanceof CustomVideoCoinDialog);
        assertTrue(Sdk.texts(coin.getWindow().getDecorView()).contains("+50"));
        Sdk.view(coin.getWindow().getDecorView(), "btn_claim").performClick();
        Results.waitUntil(() -> "已领取".equals(status(list.findViewWithTag(0)).getText().toString()));
        assertEquals(50, user.coins);
        assertFalse(coin.isShowing());
    }

    @Test
    public void theDailyVideoTaskCountsEachVideoThenIsClaimed() {
        // Resets ad state for this activity before any video is requested.
        Ads.reset(activity);
        // Opens the task dialog through the game's call with empty JSON params, the way the game
        // itself would.
        game.call("DailyTask_show", "{}");
        Dialog tasks = ShadowDialog.getLatestDialog();
        View list = Sdk.view(tasks.getWindow().getDecorView(), "list");
        Results.waitUntil(() -> list.findViewWithTag(1) != null);
        // Three videos, one per click. Each round waits until the progress shows that video's
        // number before the next click, so every view is counted once.
        for (int video = 1; video <= 3; video++) {
            Sdk.aSecondLater();
            status(list.findViewWithTag(1)).performClick();
            // the video plays to its end on the ad network's own screen
            ShadowLooper.idleMainLooper(AdPlatform.VIDEO_MILLIS, TimeUnit.MILLISECONDS);
            // The lambda needs an effectively final copy of the loop number.
            String done = video + "";
            Results.waitUntil(() -> done.equals(Sdk.<TextView>view(list.findViewWithTag(1), "tv_task_process").getText().toString()));
        }
        // Three is the total needed, so after three videos the row becomes claimable, and the
        // claim pays 100.
        assertEquals("3", Sdk.<TextView>view(list.findViewWithTag(1), "tv_task_total_proccess").getText().toString());
        assertEquals("领取", status(list.findViewWithTag(1)).getText().toString());

        Sdk.aSecondLater();
        status(list.findViewWithTag(1)).performClick();
        Dialog coin = ShadowDialog.getLatestDialog();
        assertTrue(Sdk.texts(coin.getWindow().getDecorView()).contains("+100"));
        Sdk.view(coin.getWindow().getDecorView(), "btn_claim").performClick();
        Results.waitUntil(() -> "已领取".equals(status(list.findViewWithTag(1)).getText().toString()));
        assertEquals(100, user.coins);
    }

    @Test
    public void coinDialogClaimsThroughTheHostWhenItMintsTheCoins() {
        // With host minting on, the claim goes to the host's mintage callback, which here hands
        // back the requested coins at once. The server logs a mintage entry with the game id and
        // 30 coins, and the user's own balance stays 0.
        MGCSharedModel.thirdpartyCoin = true;
        Leto.getInstance().setThirdpartyMintage((context, request) -> {
            MintageResult result = new MintageResult();
            result.setCoin(request.getCoin());
            request.notifyMintageResult(result);
        });
        final List<Integer> added = new ArrayList<>();
        // Asks for 30 coins with no title; the callback receives the number of coins actually
        // added.
        MGCDialogUtil.showMGCCoinDialogWithOrderId(activity, null, 30, 2, CoinDialogScene.LOTTERY, 0,
                (showAd, coins) -> added.add(coins));
        Sdk.view(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "btn_claim").performClick();
        // Checked without waiting because the host's answer, and so the callback, arrives during
        // the click.
        assertEquals("[30]", added.toString());
        Results.waitUntil(() -> !server.state.thirdparty.isEmpty());
        assertEquals("mintage 2001 30", server.state.thirdparty.get(0));
        assertEquals(0, user.coins);
    }

    @Test
    public void coinLimitIsToldAndTheDialogClosesWithNothingAdded() {
        // A daily limit of 10, below the 30 requested, makes the claim fail with the limit alert.
        // Dismissing the alert closes the dialog, and the callback gets 0.
        server.state.dailyCoinLimit = 10;
        final List<Integer> added = new ArrayList<>();
        MGCDialogUtil.showMGCCoinDialogWithOrderId(activity, "抽奖", 30, 2, CoinDialogScene.LOTTERY, 0,
                (showAd, coins) -> added.add(coins));
        Dialog coin = ShadowDialog.getLatestDialog();
        // The title passed in is shown in the dialog.
        assertTrue(Sdk.texts(coin.getWindow().getDecorView()).contains("抽奖"));
        Sdk.view(coin.getWindow().getDecorView(), "btn_claim").performClick();
        Results.waitUntil(() -> "今日可获得金币已达到上限".equals(Sdk.latestAlertMessage()));
        Sdk.latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Results.waitUntil(() -> !added.isEmpty());
        assertEquals("[0]", added.toString());
        assertEquals(0, user.coins);
    }
}
