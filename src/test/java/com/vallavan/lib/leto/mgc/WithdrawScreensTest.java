/*
 * Exercises the cash-out screen under Robolectric: the figures it shows from the server, how a
 * chosen amount is checked and withdrawn, how a user without a host account is sent to sign in
 * first, and how a failed load is retried. It also checks that an exchange request survives being
 * parcelled. setUp seeds one signed-in user on a newly started StandInServer with 12000 coins,
 * today's and lifetime totals and a saved bank account. The tests read that same record back to
 * see what the screen changed, and the server is stopped after each test.
 */
package com.vallavan.lib.leto.mgc;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.pelnefen.game.base.listener.ILoginListener;
import com.pelnefen.game.base.login.LoginManager;
import com.pelnefen.game.base.util.MResource;
import com.vallavan.lib.leto.Leto;
import com.vallavan.lib.leto.mgc.model.MGCSharedModel;
import com.vallavan.lib.leto.mgc.thirdparty.ExchangeRequest;
import com.vallavan.lib.testing.Results;
import com.vallavan.lib.testing.Sdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.SdkState;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WithdrawScreensTest {
    /**
     * Kept as a field so a test can reach the server state and can replace the server after
     * stopping it.
     */
    private StandInServer server;
    private SdkState.User user;

    @Before
    public void setUp() throws Exception {
        Sdk.reset();
        server = StandInServer.start();
        Sdk.signIn(RuntimeEnvironment.getApplication(), "13800000000", "t");
        user = server.state.user("13800000000");
        user.mobile = "13800000000";
        // 12000 coins is enough for option 2 but not for option 3, which the first test relies on.
        user.coins = 12000;
        user.todayCoins = 200;
        user.historyCoins = 30000;
        // A code, account and name triple; the screen shows the code as a bank display name,
        // followed by the account.
        user.bank = new String[]{"ICBC", "6222001", "张三"};
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    /**
     * Looks up a view by id name in the activity's window; the view must exist and be a TextView,
     * or the cast fails.
     */
    private static String text(WithdrawActivity activity, String id) {
        return ((TextView) Sdk.view(activity.getWindow().getDecorView(), id)).getText().toString();
    }

    private static String latestAlert() {
        return Sdk.latestAlertMessage();
    }

    @Test
    public void cashOutShowsTheAccountAndWithdrawsTheChosenAmount() {
        WithdrawActivity activity = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        // Waits on the account, the balance and an option together, because they may fill at
        // different times and all three must be set before the exact assertions.
        Results.waitUntil(() -> text(activity, "bank_info").contains("6222001") && text(activity, "coin").startsWith("12000")
                && !text(activity, "withdraw_coin_2").isEmpty());
        assertEquals("12000金币", text(activity, "coin"));
        // The screen shows 12000 coins as about 1.20 yuan, a rate of 10000 coins per yuan. At that
        // rate option 2 (about 10000 coins) is 1 yuan, and option 3 (5.0 yuan) needs 50000 coins.
        assertEquals("约1.20元", text(activity, "money"));
        assertEquals("200金币", text(activity, "today_coin"));
        assertEquals("30000金币", text(activity, "history_coin"));
        assertEquals("工商银行 6222001", text(activity, "bank_info"));
        assertEquals("约10000金币", text(activity, "withdraw_coin_2"));
        assertEquals("5.0元", text(activity, "withdraw_money_3"));

        Sdk.view(activity.getWindow().getDecorView(), "withdraw_point_3").performClick();
        Sdk.view(activity.getWindow().getDecorView(), "withdraw").performClick();
        // Option 3 needs 50000 coins against a balance of 12000, so the screen refuses and the
        // server balance is untouched.
        assertEquals("金币不足，无法提现", latestAlert());
        assertEquals(12000, user.coins);

        Sdk.aSecondLater();
        Sdk.view(activity.getWindow().getDecorView(), "withdraw_point_2").performClick();
        Sdk.view(activity.getWindow().getDecorView(), "withdraw").performClick();
        Results.waitUntil(() -> latestAlert().equals("提现申请已提交，请等待审核"));
        // Option 2 takes 10000 of the 12000 coins, leaving 2000 both on the server and in the
        // SDK's shared coin value.
        assertEquals(2000, user.coins);
        assertEquals(2000, MGCSharedModel.myCoin);
    }

    @Test
    public void aTemporaryAccountSignsInFirst() {
        // Clearing the saved login leaves the SDK with another user id, and that id's server
        // record gets 5000 coins. The final check then finds the same 5000 on the host user's
        // record.
        LoginManager.saveLoginInfo(RuntimeEnvironment.getApplication(), null);
        server.state.user(LoginManager.getUserId(RuntimeEnvironment.getApplication())).coins = 5000;
        WithdrawActivity activity = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        // The first option being filled shows that the screen has finished loading for this user.
        Results.waitUntil(() -> text(activity, "withdraw_coin_1").startsWith("约"));

        // without a host login, the SDK's phone login opens
        Sdk.view(activity.getWindow().getDecorView(), "withdraw").performClick();
        // The newest dialog must be the SDK's phone login, recognised by its account input.
        Dialog login = ShadowDialog.getLatestDialog();
        assertNotNull(login.findViewById(MResource.getIdByName(activity, "R.id.mgc_sdk_et_loginAccount")));
        login.dismiss();
        Sdk.aSecondLater();

        // the host's login: a cancel stops quietly, a sync the server refuses is told to the user,
        // a success signs in and goes on
        MGCSharedModel.thirdLoginEnabled = true;
        // A one-slot array lets the lambda see a token that later steps change. With null the host
        // login cancels; with an empty string it succeeds but the sync is refused; with any other
        // value it succeeds fully.
        final String[] token = {null};
        Leto.getInstance().setLoginCallBack((context, listener) -> {
            if (token[0] == null) {
                listener.onCancel();
            } else {
                listener.onLoginSuccess("host7", token[0], false);
            }
        });
        Sdk.view(activity.getWindow().getDecorView(), "withdraw").performClick();
        // A cancel shows no alert at all.
        assertNull(Sdk.latestAlert());

        token[0] = "";
        Sdk.aSecondLater();
        Sdk.view(activity.getWindow().getDecorView(), "withdraw").performClick();
        Results.waitUntil(() -> "登录失败，无法提现".equals(latestAlert()));

        token[0] = "tk";
        Sdk.aSecondLater();
        Sdk.view(activity.getWindow().getDecorView(), "withdraw").performClick();
        // After a host login succeeds, the screen goes on by starting the bank-account screen.
        Results.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(BankAccountActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The host's id comes back with an open_ prefix, and that record holds the 5000 coins set
        // at the start.
        assertEquals("open_host7", LoginManager.getUserId(activity));
        assertEquals(5000, server.state.user("open_host7").coins);
    }

    @Test
    public void aFailedLoadOffersRetry() throws Exception {
        // With the server stopped before the screen is built, the first load fails and shows the
        // quota-load failure alert.
        StandInServer.stop();
        WithdrawActivity activity = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        Results.waitUntil(() -> latestAlert().equals("获取提现额度失败"));
        server = StandInServer.start();
        // The user is seeded again on the new server's state before the retry.
        server.state.user("13800000000").coins = 12000;
        // The alert's positive button retries the load, which now reaches the restarted server. At
        // 10000 coins per yuan, option 1 then shows about 3000 coins.
        Sdk.latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Results.waitUntil(() -> text(activity, "withdraw_coin_1").equals("约3000金币"));
    }

    @Test
    public void anExchangeRequestKeepsItsCoinsAndGameInAnIntent() {
        // The request is built with the application context and reports the signed-in user's id,
        // which is checked at the end.
        Intent intent = new Intent().putExtra("request", new ExchangeRequest(RuntimeEnvironment.getApplication(), "2001", 500));
        android.os.Parcel parcel = android.os.Parcel.obtain();
        // Writes the whole intent into a parcel and reads it back from position 0, as crossing a
        // process boundary would.
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent passed = Intent.CREATOR.createFromParcel(parcel);
        // Without ExchangeRequest's class loader, the extras could not rebuild the custom
        // Parcelable.
        passed.setExtrasClassLoader(ExchangeRequest.class.getClassLoader());
        ExchangeRequest request = passed.getParcelableExtra("request");
        assertEquals(500, request.getCoin());
        assertEquals("2001", request.getGameId());
        assertEquals("13800000000", request.getUserId());
    }
}
