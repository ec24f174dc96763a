/*
 * Drives the withdraw icon and the upgrade-gift icon through the game's command bridge and checks
 * what each one shows, where it sits and what a click does. Each test resets the SDK, starts a
 * StandInServer and signs a user in before the game opens, so the icon reads that user's balance
 * from server state the test can edit. The withdraw test runs create, show, a coin refresh, three
 * clicks and hide in that order, because each click's route depends on shared flags set just
 * before it. The upgrade test registers a host listener and compares the exact sequence of calls
 * it receives.
 */
package com.vallavan.lib.leto.api.mgc;

import android.app.Activity;
import android.view.ViewGroup;

import com.pelnefen.game.base.event.GetCoinEvent;
import com.pelnefen.game.base.util.DensityUtil;
import com.vallavan.lib.leto.Leto;
import com.vallavan.lib.leto.interfaces.IGameUpgradeListener;
import com.vallavan.lib.leto.mgc.ExchangeActivity;
import com.vallavan.lib.leto.mgc.GameLevelTaskManager;
import com.vallavan.lib.leto.mgc.WithdrawActivity;
import com.vallavan.lib.leto.mgc.model.MGCSharedModel;
import com.vallavan.lib.leto.mgc.thirdparty.WithdrawRequest;
import com.vallavan.lib.testing.Results;
import com.vallavan.lib.testing.Sdk;
import com.vallavan.lib.leto.interfaces.ILetoContainer;
import com.vallavan.lib.leto.main.LetoActivity;
import com.vallavan.lib.testing.Game;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IconModulesTest {
    /**
     * Its state object is edited directly to change what the game reads back, such as the user's
     * coin balance.
     */
    private StandInServer server;
    private Game game;
    /**
     * The LetoActivity of the game opened in setUp; Robolectric shadows of it report started
     * screens.
     */
    private LetoActivity activity;

    @Before
    public void setUp() throws Exception {
        Sdk.reset();
        server = StandInServer.start();
        // The sign-in comes before Game.open, so the game opens as this user and the icon's
        // balance is this user's coins.
        Sdk.signIn(org.robolectric.RuntimeEnvironment.getApplication(), "13800000002", "t");
        game = Game.open();
        activity = game.activity;
    }

    @After
    public void tearDown() {
        // Stops the server started in setUp, so every test begins against a fresh one.
        StandInServer.stop();
    }

    /**
     * Robolectric's getNextStartedActivity takes the entry off its queue, so each call sees only
     * screens started after the previous call; it fails with a null pointer if nothing was
     * started.
     */
    private String nextScreen() {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void withdrawIconIsCreatedShownAndOpensCashOut() throws Exception {
        // The two create calls answer different heights: 156 for styleId 2, and 52dp converted to
        // pixels by DensityUtil for styleId 9.
        assertEquals(156, game.call("WithdrawIcon_create", "{\"styleId\":2}").getInt("height"));
        assertEquals(DensityUtil.dip2px(activity, 52), game.call("WithdrawIcon_create", "{\"styleId\":9}").getInt("height"));

        // Show adds the icon as the last child of the window's decor view, at left 30 and top 40;
        // pinned leaves it not draggable.
        game.call("WithdrawIcon_show", "{\"left\":30,\"top\":40,\"pinned\":true}");
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        BaseWithdrawIconView icon = (BaseWithdrawIconView) decor.getChildAt(decor.getChildCount() - 1);
        assertTrue(icon instanceof WithdrawIconViewStyle1);
        assertEquals(30f, icon.getX(), 0);
        assertEquals(40f, icon.getY(), 0);
        assertFalse(icon.isDraggable());

        // the balance is read again when coins change
        server.state.user("13800000002").coins = 4321;
        // Posting GetCoinEvent is what makes the icon fetch the balance again; the fetch finishes
        // later, so the test waits for the new text.
        EventBus.getDefault().post(new GetCoinEvent());
        Results.waitUntil(() -> Sdk.texts(icon).contains("4321"));
        // The same refresh rewrites the converted amount, shown as "0.43元" for 4321 coins.
        assertTrue(Sdk.texts(icon).contains("0.43元"));

        // With neither flag below set, a click opens WithdrawActivity.
        icon.performClick();
        assertEquals(WithdrawActivity.class.getName(), nextScreen());

        final List<WithdrawRequest> requests = new ArrayList<>();
        // With a third-party withdraw handler registered and thirdpartyWithdraw set, a click
        // passes a WithdrawRequest for the signed-in user to the host instead of opening a screen.
        Leto.getInstance().setThirdpartyWithdraw((context, request) -> requests.add(request));
        MGCSharedModel.thirdpartyWithdraw = true;
        Sdk.aSecondLater();
        icon.performClick();
        assertEquals("13800000002", requests.get(0).getUserId());

        // Exchange type 2 sends the click to ExchangeActivity even though thirdpartyWithdraw is
        // still true, so this check takes precedence.
        MGCSharedModel.coinExchageType = 2;
        Sdk.aSecondLater();
        icon.performClick();
        assertEquals(ExchangeActivity.class.getName(), nextScreen());

        // Hide detaches the icon from the view tree rather than only hiding it.
        game.call("WithdrawIcon_hide", "{}");
        assertNull(icon.getParent());
    }

    @Test
    public void draggableIconDocksToTheNearerEdge() throws Exception {
        // With dock set and no pinned flag, the icon is both draggable and dockable.
        game.call("WithdrawIcon_create", "{\"styleId\":2}");
        game.call("WithdrawIcon_show", "{\"left\":30,\"top\":40,\"dock\":true}");
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        BaseWithdrawIconView icon = (BaseWithdrawIconView) decor.getChildAt(decor.getChildCount() - 1);
        assertTrue(icon.isDraggable() && icon.isDockable());
        Sdk.aSecondLater();
        // computeScroll is called by hand because no draw pass runs here to step the docking;
        // starting at left 30, the icon settles at x 0, the left edge.
        icon.computeScroll();
        assertEquals(0f, icon.getX(), 0);
    }

    @Test
    public void upgradeGiftReachesTheHostWithTheLevels() throws Exception {
        final List<String> calls = new ArrayList<>();
        // Each listener call is stored as a string, so both the order and the arguments can be
        // checked in a single assert.
        Leto.getInstance().setGameUpgradeListener(new IGameUpgradeListener() {
            @Override
            public void show(Activity a, String appId, Map<String, Integer> gameLevel, JSONObject params) {
                calls.add("show " + appId + " " + gameLevel + " " + params.optString("pos"));
            }

            @Override
            public void hide(Activity a, String appId) {
                calls.add("hide " + appId);
            }

            @Override
            public void notifyUpgrade(Activity a, String appId, Map<String, Integer> gameLevel) {
                calls.add("upgrade " + appId + " " + gameLevel);
            }
        });
        // built on the container alone, the module finds the game's settings too
        new UpgradeGiftIconModule((ILetoContainer) activity).onCreate();
        // onCreate loads the game's level tasks in the background; the test waits until the task
        // list for app 2001 exists, then reads the second level entry, which is 10.
        Results.waitUntil(() -> GameLevelTaskManager.getGameTask("2001") != null);
        assertEquals(10, GameLevelTaskManager.getGameTask("2001").get(0).getLevel_list().get(1).level);

        assertEquals("UpgradeGiftIcon_create:ok", game.call("UpgradeGiftIcon_create", "{}").getString("errMsg"));
        // The call with level 5 reaches the host as {level=5}; the call with no level adds
        // nothing, because the expected list has only one upgrade entry.
        game.call("UpgradeGiftIcon_notifyUpgrade", "{\"level\":5}");
        game.call("UpgradeGiftIcon_notifyUpgrade", "{}");
        game.call("UpgradeGiftIcon_show", "{\"pos\":\"top\"}");
        game.call("UpgradeGiftIcon_hide", "{}");
        // show passes the last level, {level=5}, along with pos "top", and hide passes only the
        // app id.
        assertEquals("[upgrade 2001 {level=5}, show 2001 {level=5} top, hide 2001]", calls.toString());
    }
}
