/*
 * Shows short toasts from a string or a string resource id, the latter resolved through the
 * context.
 */
package com.pelnefen.game.base.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void s(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void s(Context context, int resId) {
        s(context, context.getString(resId));
    }
}
