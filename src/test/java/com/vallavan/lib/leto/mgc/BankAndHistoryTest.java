/*
 * Drives the bank-account, cash-out and withdraw-history screens under Robolectric against a
 * StandInServer, checking both what the screens show and what ends up in the server-side user
 * record. Each test starts from a reset SDK, a newly started server and one signed-in user, whose
 * SdkState.User the tests seed and read directly. The server is stopped after every test.
 */
package com.vallavan.lib.leto.mgc;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.vallavan.lib.testing.Results;
import com.vallavan.lib.testing.Sdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


import standin.SdkCoinRoutes;
import standin.SdkState;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BankAndHistoryTest {
    /**
     * Server-side record for the same number used to sign in; assertions read its bank field and
     * the history test seeds records through it.
     */
    private SdkState.User user;

    @Before
    public void setUp() throws Exception {
        // Runs before the server starts and before sign-in, so whatever it clears cannot undo
        // either of them.
        Sdk.reset();
        StandInServer server = StandInServer.start();
        Sdk.signIn(RuntimeEnvironment.getApplication(), "13800000001", "t");
        user = server.state.user("13800000001");
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void bankAccountIsSavedAndShownOnCashOut() {
        // setup() takes the activity through create, start and resume, so it has already asked for
        // the bank list; the wait lets the reply render.
        BankAccountActivity bank = Robolectric.buildActivity(BankAccountActivity.class).setup().get();
        View root = bank.getWindow().getDecorView();
        Results.waitUntil(() -> Sdk.texts(root).contains("建设银行"));
        assertTrue(Sdk.texts(root).containsAll(java.util.Arrays.asList("工商银行", "建设银行", "农业银行")));

        // Saving with no bank chosen and no account typed must not reach the server, so the user's
        // bank stays null.
        Sdk.view(root, "save").performClick();
        assertEquals(null, user.bank);

        // Lets a second pass before the next round of clicks, as every test here does between
        // repeated clicks.
        Sdk.aSecondLater();
        // Rows are tagged by position, so tag 1 is the second bank, stored on the server under the
        // code checked below.
        Sdk.view(root, "bank_list").findViewWithTag(1).performClick();
        ((EditText) Sdk.view(root, "account")).setText("6217000");
        ((EditText) Sdk.view(root, "real_name")).setText("李四");
        Sdk.view(root, "save").performClick();
        // The screen finishes itself once the save succeeds, so this wait also covers the server
        // write checked next.
        Results.waitUntil(bank::isFinishing);
        // The saved record is a code, account and name triple, joined here with spaces.
        assertEquals("CCB 6217000 李四", String.join(" ", user.bank));

        // A newly built cash-out screen must show the saved bank by its display name, followed by
        // the account number.
        WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        Results.waitUntil(() -> Sdk.texts(withdraw.getWindow().getDecorView()).contains("建设银行 6217000"));
    }

    @Test
    public void historyTabsListTheirOwnRecords() {
        // Seeds four records across three tabs. The third argument is the amount, shown as coins
        // for types 0 and 1 and as yuan for type 2. The last argument is a status code: 5 shows as
        // success, 1 as pending and 3 as rejected.
        SdkCoinRoutes.record(user, 0, "玩游戏", 30, 5);
        SdkCoinRoutes.record(user, 1, "每日任务", 50, 5);
        SdkCoinRoutes.record(user, 2, "提现到银行卡", 1, 1);
        SdkCoinRoutes.record(user, 2, "提现到银行卡", 5, 3);
        ActivityController<WithdrawHistoryActivity> controller = Robolectric.buildActivity(WithdrawHistoryActivity.class).setup();
        WithdrawHistoryActivity activity = controller.get();
        View root = activity.getWindow().getDecorView();
        // Waits for text from all three tabs, so every page has loaded before the child fragments
        // are inspected.
        Results.waitUntil(() -> Sdk.texts(root).containsAll(java.util.Arrays.asList("玩游戏", "每日任务", "被拒绝")));
        assertTrue(Sdk.texts(root).containsAll(java.util.Arrays.asList("游戏赚记录", "小游戏赚记录", "提现记录")));

        // The activity's first fragment holds the tab pages as child fragments, and each page's
        // type argument picks its slot in pages.
        Fragment host = activity.getSupportFragmentManager().getFragments().get(0);
        String[] pages = new String[3];
        for (Fragment page : host.getChildFragmentManager().getFragments()) {
            // Joins a page's visible texts with | so that a single regex can check their order.
            pages[page.getArguments().getInt("type")] = String.join("|", Sdk.texts(page.getView()));
            if (page.getArguments().getInt("type") == 0) {
                // a record spans the list
                ViewGroup list = (ViewGroup) page.getView();
                assertEquals(list.getWidth(), list.getChildAt(0).getWidth());
            }
        }
        // Matches a yyyy-MM-dd HH:mm stamp without depending on when the record was made.
        String time = "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d";
        assertTrue(pages[0], pages[0].matches("玩游戏\\|" + time + "\\|30.0金币\\|提现成功\\|-- 没有更多了 --"));
        assertTrue(pages[1], pages[1].matches("每日任务\\|" + time + "\\|50.0金币\\|提现成功\\|-- 没有更多了 --"));
        // The record seeded last, for 5, must be listed above the one for 1, so the list does not
        // follow seeding order.
        assertTrue(pages[2], pages[2].matches("提现到银行卡\\|" + time + "\\|5.0元\\|被拒绝\\|"
                + "提现到银行卡\\|" + time + "\\|1.0元\\|待审核\\|-- 没有更多了 --"));
    }
}
