/*
 * Wraps Android AlertDialog and the coin reward dialog behind static helpers so the coin screens
 * can show errors, retries, confirmations, the coin-limit notice and coin rewards in one call
 * each. Button texts come from string resources looked up by name at run time through the string
 * helper, so every such text must exist in the host's resources. The dialogs hold no state of
 * their own: each call builds, shows and forgets its dialog, and the caller's listener is the only
 * way back.
 */
package com.vallavan.lib.leto.mgc.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.pelnefen.game.base.util.MResource;
import com.vallavan.lib.leto.mgc.bean.CoinDialogScene;
import com.vallavan.lib.leto.mgc.dialog.CustomVideoCoinDialog;
import com.vallavan.lib.leto.mgc.dialog.IMGCCoinDialogListener;

/**
 * The coin screens' dialogs: errors, retries, confirmations, the coin-limit notice and the coin
 * reward dialog.
 */
public class MGCDialogUtil {

    /**
     * Resolves a string resource by name rather than by R constant, e.g. "confirm" becomes the id
     * of "R.string.confirm"; a name missing from the resources makes the lookup fail inside
     * getString.
     */
    private static String string(Context context, String name) {
        return context.getString(MResource.getIdByName(context, "R.string." + name));
    }

    /**
     * The listener hears BUTTON_POSITIVE for retry, BUTTON_NEGATIVE for giving up.
     */
    public static void showRetryDialog(Context context, String msg, DialogInterface.OnClickListener listener) {
        // Not cancelable, so back or an outside tap cannot close it and the listener always hears
        // one of the two buttons.
        new AlertDialog.Builder(context)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(string(context, "leto_mgc_retry"), listener)
                .setNegativeButton(string(context, "leto_mgc_quit"), listener)
                .show();
    }

    public static void showErrorDialog(Context context, String msg) {
        // With a null listener the confirm button only dismisses the dialog.
        showErrorDialog(context, msg, null);
    }

    public static void showErrorDialog(Context context, String msg, DialogInterface.OnClickListener listener) {
        // Left cancelable, unlike the retry and confirm dialogs, so the listener may never be
        // called if the user backs out.
        new AlertDialog.Builder(context)
                .setMessage(msg)
                .setPositiveButton(string(context, "confirm"), listener)
                .show();
    }

    public static void showConfirmDialog(Context context, String msg, String positive, String negative,
                                         DialogInterface.OnClickListener listener) {
        // The caller supplies both button texts and tells them apart in the listener by
        // BUTTON_POSITIVE or BUTTON_NEGATIVE; the dialog cannot be cancelled.
        new AlertDialog.Builder(context)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(positive, listener)
                .setNegativeButton(negative, listener)
                .show();
    }

    /**
     * Tells the user today's coins are used up; the listener hears the button.
     */
    public static void showCoinLimit(Context context, final View.OnClickListener listener) {
        // Adapts the caller's View listener to the dialog: the confirm button's own Button view is
        // handed on, since the dialog listener only knows the button's index.
        new AlertDialog.Builder(context)
                .setMessage(string(context, "leto_mgc_coin_limit"))
                .setCancelable(false)
                .setPositiveButton(string(context, "confirm"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            // The dialog passed here is the AlertDialog being built, so the cast
                            // holds, and which is BUTTON_POSITIVE, the only button set.
                            listener.onClick(((AlertDialog) dialog).getButton(which));
                        }
                    }
                })
                .show();
    }

    /**
     * The coin reward dialog for coins the server grants against an order, such as a task.
     */
    public static void showMGCCoinDialogWithOrderId(Context context, String title, int coins, int coinsMultiple,
                                                    CoinDialogScene scene, int orderId, IMGCCoinDialogListener listener) {
        // The order id is set after construction but before show, so it is in place when the
        // dialog first appears.
        CustomVideoCoinDialog dialog = new CustomVideoCoinDialog(context, title, coins, coinsMultiple, scene, listener);
        dialog.setCoinOrderId(orderId);
        dialog.show();
    }

    /**
     * The coin reward dialog for a game's task: the coins go to that game, against the task's id.
     */
    public static void showMGCCoinDialogForGameTask(Context context, String title, int coins, int coinsMultiple,
                                                    CoinDialogScene scene, String gameId, int taskId,
                                                    IMGCCoinDialogListener listener) {
        // The task id goes in as the coin order id, and the game id names which game the coins are
        // credited to.
        CustomVideoCoinDialog dialog = new CustomVideoCoinDialog(context, title, coins, coinsMultiple, scene, listener);
        dialog.setGameId(gameId);
        dialog.setCoinOrderId(taskId);
        dialog.show();
    }
}
