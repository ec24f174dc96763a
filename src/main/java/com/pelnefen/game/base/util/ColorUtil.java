package com.pelnefen.game.base.util;

import android.graphics.Color;

public class ColorUtil {
    /**
     * Parses "#RRGGBB" or "#AARRGGBB"; also accepts the colour without its "#".
     */
    public static int parseColor(String color) {
        return Color.parseColor(color.startsWith("#") ? color : "#" + color);
    }
}
