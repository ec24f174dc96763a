package com.vallavan.lib.leto.api.adext.util;

import android.graphics.PorterDuff;
import android.graphics.drawable.StateListDrawable;

public class AdExtUtil {
    /**
     * Tints a button background, in all its states, with one colour. The drawable is changed on
     * its own, not on the resource it came from.
     */
    public static void changeDrawableColor(StateListDrawable drawable, int color) {
        drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }
}
