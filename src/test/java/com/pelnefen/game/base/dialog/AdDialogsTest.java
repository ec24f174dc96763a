package com.pelnefen.game.base.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;

import com.pelnefen.game.ad.toutiao.AdPlatform;
import com.pelnefen.game.base.ad.AdConst;
import com.pelnefen.game.base.ad.AdManager;
import com.pelnefen.game.base.ad.AdPreloader;
import com.pelnefen.game.base.ad.BaseFeedAd;
import com.pelnefen.game.base.ad.bean.AdConfig;
import com.pelnefen.game.base.listener.IDownloadListener;
import com.pelnefen.game.base.listener.JumpError;
import com.pelnefen.game.base.util.MResource;
import com.vallavan.lib.leto.api.adext.ExtendedAd;
import com.vallavan.lib.leto.api.adext.ExtendedAdView;
import com.vallavan.lib.leto.api.adext.ExtraView;
import com.vallavan.lib.leto.api.mgc.RedPackRequest;
import com.vallavan.lib.leto.mgc.bean.CoinDialogScene;
import com.vallavan.lib.leto.mgc.dialog.CustomVideoCoinDialog;
import com.vallavan.lib.leto.mgc.dialog.GiveUpCoinDialog;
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

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import standin.SdkState;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdDialogsTest {
    private StandInServer server;
    private Game game;
    private LetoActivity activity;
    private SdkState.User user;
    /**
     * Records red-pack listener calls and plain dialog buttons as strings, in order.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Sdk.reset();
        server = StandInServer.start();
        Sdk.signIn(org.robolectric.RuntimeEnvironment.getApplication(), "13800000005", "t");
        // Opens a game so the dialogs have a game activity and the events sent to the game can be
        // read back.
        game = Game.open();
        activity = game.activity;
        user = server.state.user("13800000005");
        Ads.reset(activity);
        AdPreloader.getInstance(activity);
        // Waits for preloading so the video and interstitial the dialogs use are ready before any
        // button is pressed.
        Results.waitUntil(() -> AdPreloader.isVideoPreloaded(false) && AdPreloader.isInterstitialPreloaded());
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    /**
     * The decor view of the most recent dialog Robolectric tracked, which is the one each click
     * should reach.
     */
    private static View shown() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static void click(View root, String id) {
        Sdk.view(root, id).performClick();
    }

    /**
     * A red pack of 10 coins with a video ratio of 3, so a watched video is worth 30. The listener
     * records whether a video was viewed and how many coins were added.
     */
    private RedPackRequest redPack() {
        RedPackRequest req = new RedPackRequest();
        req.mode = RedPackRequest.Mode.SCENE_LOCAL_LIMIT;
        req.scene = CoinDialogScene.SCENE_LOCAL_LIMIT;
        req.coin = 10;
        req.videoRatio = 3;
        req.redPackId = 5;
        req.listener = (viewed, coin) -> heard.add(viewed + " " + coin);
        return req;
    }

    @Test
    public void redPackPlaysTheVideoAndAddsItsCoins() {
        // Starting at 1000 coins, a single credit of the reward gives 1030, so a double credit
        // would show.
        user.coins = 1000;
        RedPackDialogWorkflow1 dialog = new RedPackDialogWorkflow1(activity, redPack());
        dialog.show();
        click(shown(), "open");
        ShadowLooper.idleMainLooper(AdPlatform.VIDEO_MILLIS, TimeUnit.MILLISECONDS);
        View page = dialog.getWindow().getDecorView();
        // The reward comes over the network, so the loop keeps advancing the looper until both the
        // balance and the result text show 30.
        Results.waitUntil(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return user.coins == 1030 && "30".equals(Sdk.texts(Sdk.view(page, "result_coin")).get(0));
        });
        assertEquals("0.00元", Sdk.texts(Sdk.view(page, "result_money")).get(0));
        // (3000 - 1000 - 30) / 10000 to cash-out: the reward is counted once
        assertEquals("距离提现还差0.20", Sdk.texts(Sdk.view(page, "result_hint")).get(0));
        // Claiming closes the dialog and tells the listener that the video was viewed and 30 coins
        // were added.
        click(page, "claim");
        assertEquals("[true 30]", heard.toString());
        assertFalse(dialog.isShowing());
        assertTrue(game.events("onAppRedPackClose").get(0).contains("\"add_coin\":30"));
    }

    @Test
    public void abortingARedPackShowsAnInterstitialAndCloses() {
        new RedPackDialogWorkflow1(activity, redPack()).show();
        // Aborting reports no video and no coins, both to the listener and in the game's close
        // event.
        click(shown(), "abort");
        // Runs the queued work so the abort takes effect before the records are read.
        ShadowLooper.idleMainLooper();
        assertEquals("[false 0]", heard.toString());
        assertTrue(game.events("onAppRedPackClose").get(0).contains("\"abort\":true"));
    }

    @Test
    public void aRedPackVideoThatFailsLeavesTheRedPackShowing() {
        // Without a video position id, the red pack's video cannot load.
        server.state.adSources.get(0).put("video_pos_id", null);
        Ads.reset(activity);
        RedPackDialogWorkflow1 dialog = new RedPackDialogWorkflow1(activity, redPack());
        dialog.show();
        // Plays the video straight away. After the failure, the red pack's content must still be
        // visible with open enabled.
        dialog.directlyPlayVideo();
        View content = ((android.view.ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(View.VISIBLE, content.getVisibility());
        assertTrue(Sdk.view(content, "open").isEnabled());
    }

    @Test
    public void aRedPackTheHostMintsLeavesNoLoadingDialog() {
        // With third-party coins on, the host hook mints the requested coins itself and reports
        // them back.
        com.vallavan.lib.leto.mgc.model.MGCSharedModel.thirdpartyCoin = true;
        com.vallavan.lib.leto.Leto.getInstance().setThirdpartyMintage((context, request) -> {
            com.vallavan.lib.leto.mgc.thirdparty.MintageResult result = new com.vallavan.lib.leto.mgc.thirdparty.MintageResult();
            result.setCoin(request.getCoin());
            request.notifyMintageResult(result);
        });
        RedPackDialogWorkflow1 dialog = new RedPackDialogWorkflow1(activity, redPack());
        dialog.show();
        click(shown(), "open");
        ShadowLooper.idleMainLooper(AdPlatform.VIDEO_MILLIS, TimeUnit.MILLISECONDS);
        // Two more seconds let the mintage finish, and by then no loading dialog may still be
        // showing.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("30", Sdk.texts(Sdk.view(dialog.getWindow().getDecorView(), "result_coin")).get(0));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void redPackWorkflowTwoOpensTheCoinDialog() {
        // Workflow 2 answers open with a separate coin dialog, which shows the base 10 coins.
        new RedPackDialogWorkflow2(activity, redPack()).show();
        click(shown(), "open");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Dialog coin = ShadowDialog.getLatestDialog();
        assertTrue(coin instanceof CustomVideoCoinDialog);
        assertTrue(Sdk.texts(shown()).contains("+10"));
    }

    @Test
    public void givingUpCoinsOrWatchingToKeepThem() {
        game.call("WithdrawIcon_create", "{}");
        // Creates and shows the game's withdraw icon so the test can check that it picks up the
        // new balance.
        game.call("WithdrawIcon_show", "{}");
        View icon = Sdk.overlay(activity, com.vallavan.lib.leto.api.mgc.BaseWithdrawIconView.class);
        IListener listener = new IListener();
        new GiveUpCoinDialog(activity, 20, 60000, 90000, listener).show();
        // Closing without watching reports false and 0.
        click(shown(), "close");
        assertEquals("[false 0]", listener.heard.toString());

        listener = new IListener();
        GiveUpCoinDialog kept = new GiveUpCoinDialog(activity, 20, 60000, 90000, listener);
        kept.show();
        click(shown(), "video");
        ShadowLooper.idleMainLooper(AdPlatform.VIDEO_MILLIS, TimeUnit.MILLISECONDS);
        Results.waitUntil(() -> Sdk.texts(kept.getWindow().getDecorView()).contains("+30"));
        // The server balance now holds the 30 coins offered for watching.
        assertEquals(30, user.coins);
        // The listener hears the result only after a further delay, so three seconds are run
        // first.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("[true 30]", listener.heard.toString());
        // the game's withdraw icon shows the new balance
        Results.waitUntil(() -> Sdk.texts(icon).contains("30"));
        // hidden, the icon leaves the event bus, which later tests share
        game.call("WithdrawIcon_hide", "{}");

        // the video was watched but the server is gone: nothing was added
        IListener failed = new IListener();
        new GiveUpCoinDialog(activity, 20, 60000, 90000, failed).show();
        // Stopping the server after the dialog is shown but before the click makes the reward
        // request fail, so the listener hears that a video was viewed and 0 coins were added.
        StandInServer.stop();
        click(shown(), "video");
        ShadowLooper.idleMainLooper(AdPlatform.VIDEO_MILLIS, TimeUnit.MILLISECONDS);
        Results.waitUntil(() -> !failed.heard.isEmpty());
        assertEquals("[true 0]", failed.heard.toString());
    }

    @Test
    public void theDoneListenerGetsWhatAHostMinted() {
        com.vallavan.lib.leto.mgc.model.MGCSharedModel.thirdpartyCoin = true;
        com.vallavan.lib.leto.Leto.getInstance().setThirdpartyMintage((context, request) -> {
            com.vallavan.lib.leto.mgc.thirdparty.MintageResult result = new com.vallavan.lib.leto.mgc.thirdparty.MintageResult();
            // The host mints twice what it is asked for, so the dialog and the listener show 60
            // rather than the server's 30.
            result.setCoin(request.getCoin() * 2);
            request.notifyMintageResult(result);
        });
        IListener listener = new IListener();
        GiveUpCoinDialog dialog = new GiveUpCoinDialog(activity, 20, 60000, 90000, listener);
        dialog.show();
        click(shown(), "video");
        ShadowLooper.idleMainLooper(AdPlatform.VIDEO_MILLIS, TimeUnit.MILLISECONDS);
        // the server offers 30, the host mints 60
        Results.waitUntil(() -> Sdk.texts(dialog.getWindow().getDecorView()).contains("+60"));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("[true 60]", listener.heard.toString());
    }

    /**
     * Records each onExit call as whether a video was viewed and the coins added.
     */
    private static class IListener implements com.vallavan.lib.leto.mgc.dialog.IMGCCoinDialogListener {
        final List<String> heard = new ArrayList<>();

        @Override
        public void onExit(boolean viewed, int coinAdded) {
            heard.add(viewed + " " + coinAdded);
        }
    }

    @Test
    public void extendedAdShowsItsRewardAboveAFeedCard() throws Exception {
        // Inflates the extended ad view from its layout by name. It is then set up with 10 coins
        // and a video ratio of 3 before it is added to the game's ad container.
        ExtendedAdView view = (ExtendedAdView) LayoutInflater.from(activity).inflate(
                MResource.getIdByName(activity, "R.layout.leto_adext_view"), null);
        ExtendedAd.Style style = new ExtendedAd.Style();
        style.coin = 10;
        style.videoRatio = 3;
        view.init(1, 1, style, activity);
        view.preShow(new org.json.JSONObject());
        activity.getAdContainer().addView(view);
        // Before any feed ad arrives, the card's texts already show the coin count 10 and the
        // ratio 3.
        assertTrue(Sdk.texts(view).containsAll(java.util.Arrays.asList("获得10金币", "看视频金币 X3", "加载中...")));

        AdConfig feedConfig = AdManager.getInstance().findPreloadableAdConfig("toutiao", AdConst.AD_TYPE_FEED);
        BaseFeedAd feed = AdPreloader.getInstance(activity).findCachedFeed(feedConfig).getFeedAd();
        // Feeds the cached feed ad into the card twice: once as an ordinary source, then with
        // self_render set. Each pass checks a different text.
        view.onExtraAdLoaded(feedConfig, feed);
        assertTrue(Sdk.texts(view).contains("立即安装"));
        // a source the SDK draws itself fills the card's own text
        feedConfig.self_render = true;
        view.onExtraAdLoaded(feedConfig, feed);
        assertEquals("一个广告", Sdk.texts(Sdk.view(view, "desc")).get(0));

        // Three seconds pass before close is clicked. The card then leaves the ad container, and
        // the game receives a close event with ad id 1.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        click(view, "close");
        assertEquals(0, activity.getAdContainer().getChildCount());
        assertEquals("{\"adId\":1}", game.events("onAppExtendedAdClose").get(0));
    }

    @Test
    public void theFeedCardEdgeTurnsAgainWhenTheCardIsBackOnScreen() {
        // Adding, removing and adding the card again must restart its border animation, so 250 ms
        // later the gradient's orientation differs from its value at the re-add.
        ExtraView card = ExtraView.create(activity, 1, 1, new ExtendedAd.Style());
        GradientDrawable edge = (GradientDrawable) ((LayerDrawable) Sdk.view(card, "border").getBackground()).getDrawable(0);
        activity.getAdContainer().addView(card);
        activity.getAdContainer().removeView(card);
        activity.getAdContainer().addView(card);
        GradientDrawable.Orientation before = edge.getOrientation();
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
        assertNotEquals(before, edge.getOrientation());
    }

    @Test
    public void plainDialogsReportTheirButtons() throws Exception {
        // okBtn reaches this listener with which set to -1, and the dialog has closed within two
        // seconds.
        TMRewardDialog reward = new TMRewardDialog(activity, MResource.getIdByName(activity, "R.layout.leto_tm_reward_dialog"),
                (d, which) -> heard.add("reward " + which));
        reward.setTitle("签到");
        reward.show();
        assertTrue(Sdk.texts(shown()).contains("签到"));
        click(shown(), "okBtn");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(reward.isShowing());

        ErrorDialog error = new ErrorDialog(activity);
        error.setMessage("网络错误");
        error.setPositiveListener(v -> heard.add("retry"));
        error.show();
        assertTrue(Sdk.texts(shown()).contains("网络错误"));
        // btn1 runs the positive listener, which records retry.
        click(shown(), "btn1");

        DownloadProgressDialog progress = new DownloadProgressDialog(activity);
        // A call that is never executed; the dialog only needs something to cancel.
        Call call = new OkHttpClient().newCall(new Request.Builder().url("http://download.sdk.example/g.zip").build());
        progress.setCall(call);
        progress.setOriginalListener(new IDownloadListener() {
            @Override
            public void onProgressUpdate(int p, long totalBytes) {
            }

            @Override
            public void onComplete(String path) {
            }

            @Override
            public void onError(JumpError e, String msg) {
            }

            @Override
            public void onCancel() {
                heard.add("cancel");
            }
        });
        progress.show();
        // Progress 42 with 1000 total bytes shows as 42%, so the first argument is already a
        // percentage.
        progress.onProgressUpdate(42, 1000);
        ShadowLooper.idleMainLooper();
        assertTrue(Sdk.texts(shown()).toString(), Sdk.texts(shown()).contains("42%"));
        // Cancelling the download cancels the OkHttp call and calls onCancel on the listener given
        // to setOriginalListener.
        progress.cancelDownload();
        assertTrue(call.isCanceled());
        // The records come in order: the reward button with -1, then retry, then cancel.
        assertEquals("[reward -1, retry, cancel]", heard.toString());
    }
}
