/*
 * Shows each SDK dialog and toast on one Activity that Robolectric has built and resumed. Each
 * test reads texts from the latest dialog or toast, taps views found by id name, and records every
 * listener callback in `heard`. The tests then compare `heard` as a whole string, so the order of
 * the taps fixes the expected text. JUnit makes a new instance of the class for each test method,
 * so `heard` and `activity` start fresh each time.
 */
package com.vallavan.lib.leto.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.pelnefen.game.base.bean.GameModel;
import com.vallavan.lib.leto.mgc.util.MGCDialogUtil;
import com.vallavan.lib.testing.Sdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    /**
     * Listener callbacks append their labels here in order, and each test checks the list with a
     * single toString comparison.
     */
    private final List<String> heard = new ArrayList<>();
    /**
     * setup() takes the Activity through create, start and resume, so dialogs and toasts have a
     * live window to attach to.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Always reads the most recently shown dialog, so a call after a new show() sees the new
     * dialog rather than the one before.
     */
    private View shown() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void redPacketDialogShowsItsRewardAndCountsDown() {
        RedpacketRewardDialog dialog = new RedpacketRewardDialog(activity);
        dialog.setTitle("升级红包");
        dialog.setMessage("恭喜");
        dialog.setCoinNum(88);
        dialog.setCountDown(2);
        dialog.show();
        assertTrue(Sdk.texts(shown()).containsAll(java.util.Arrays.asList("升级红包", "恭喜", "88")));
        // After one idled second the back label still shows the count of 2 set above.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("返回 (2秒)", Sdk.texts(Sdk.view(shown(), "btn_back")).get(0));
        // Three more idled seconds, four in all, pass the two-second countdown, and by then the
        // dialog has closed itself.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertFalse(dialog.isShowing());

        RedpacketRewardDialog tapped = new RedpacketRewardDialog(activity);
        tapped.setButtonClickListener(v -> heard.add("back"));
        tapped.show();
        // A tap on the back button both runs the listener and dismisses the dialog, as the two
        // checks below show.
        Sdk.view(shown(), "btn_back").performClick();
        assertEquals("[back]", heard.toString());
        assertFalse(tapped.isShowing());
    }

    @Test
    public void rewardToastsShowTheirAmount() {
        // A duration of 1 in the JSON maps to Toast.LENGTH_LONG, whose value is 1. The toast's
        // texts are the title followed by the amount with a plus sign in front.
        RewardToast.show(activity, "{\"amount\":50,\"title\":\"签到奖励\",\"duration\":1}");
        Toast toast = ShadowToast.getLatestToast();
        assertEquals(Toast.LENGTH_LONG, toast.getDuration());
        assertEquals("[签到奖励, +50]", Sdk.texts(toast.getView()).toString());
        RewardToast.showCoin(activity, "金币", "+20");
        assertTrue(Sdk.texts(ShadowToast.getLatestToast().getView()).containsAll(java.util.Arrays.asList("金币", "+20")));
    }

    @Test
    public void gameMenusReportTheirItems() {
        CustomDialog.ConfirmDialogListener listener = new CustomDialog.ConfirmDialogListener() {
            @Override
            public void setItemClick(int position) {
                heard.add("item" + position);
            }

            @Override
            public void cancel() {
                heard.add("cancel");
            }
        };
        // The add-to-desktop entry of the menu reports position 1 through setItemClick.
        new CustomDialog().showMenu(activity, listener);
        Sdk.view(shown(), "fl_add_desktop").performClick();
        new CustomDialog().showRestart(activity, listener);
        // The restart dialog's right button also reports position 1, which is why item1 appears
        // twice and cancel never does.
        Sdk.view(shown(), "dlg_right_btn").performClick();

        GameModel game = new GameModel();
        game.setName("跳一跳");
        ExitDialog exit = new ExitDialog();
        exit.show(activity, game, new ExitDialog.ConfirmDialogListener() {
            @Override
            public void onFavoriteExit() {
                heard.add("favorite");
            }

            @Override
            public void onExit() {
                heard.add("exit");
            }
        });
        // Kept in a local so that isShowing below is checked on the exit dialog itself.
        Dialog exitDialog = ShadowDialog.getLatestDialog();
        assertTrue(Sdk.texts(shown()).contains("跳一跳"));
        Sdk.view(shown(), "mgc_sdk_btn_exit").performClick();
        assertFalse(exitDialog.isShowing());
        assertEquals("[item1, item1, exit]", heard.toString());
    }

    @Test
    public void coinScreenDialogsReportTheirButtons() {
        // The which argument is the DialogInterface button constant: BUTTON_NEGATIVE is -2 and
        // BUTTON_POSITIVE is -1, which gives button-2 for retry and button-1 for confirm.
        DialogInterface.OnClickListener listener = (d, which) -> heard.add("button" + which);
        MGCDialogUtil.showRetryDialog(activity, "网络错误", listener);
        Sdk.latestAlert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        MGCDialogUtil.showConfirmDialog(activity, "换号?", "换", "不换", listener);
        Sdk.latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MGCDialogUtil.showCoinLimit(activity, v -> heard.add("limit"));
        Sdk.latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs any work posted to the main looper, so the coin-limit click reaches its View
        // listener before the final check.
        ShadowLooper.idleMainLooper();
        assertEquals("[button-2, button-1, limit]", heard.toString());
    }
}
