package com.pelnefen.game.base.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.vallavan.lib.leto.mgc.util.MGCDialogUtil;

/**
 * The one loading dialog the SDK shows while it waits for the server, and its message dialogs.
 */
public class DialogUtil {
    private static ProgressDialog sDialog;

    public static void showDialog(Context context, String msg) {
        showDialog(context, true, msg);
    }

    public static void showDialog(Context context, boolean cancelable, String msg) {
        dismissDialog();
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        sDialog = new ProgressDialog(context);
        sDialog.setCancelable(cancelable);
        sDialog.setMessage(msg);
        sDialog.show();
    }

    public static void showErrorDialog(Context context, String msg) {
        MGCDialogUtil.showErrorDialog(context, msg);
    }

    /**
     * The listener hears BUTTON_POSITIVE for retry, BUTTON_NEGATIVE for giving up.
     */
    public static void showRetryDialog(Context context, String msg, DialogInterface.OnClickListener listener) {
        MGCDialogUtil.showRetryDialog(context, msg, listener);
    }

    public static void dismissDialog() {
        if (sDialog != null && sDialog.isShowing()) {
            sDialog.dismiss();
        }
        sDialog = null;
    }
}
