/*
 * Checks for an 11-digit number that starts with 1 followed by a digit from 3 to 9.
 */
package com.pelnefen.game.base.util;

import java.util.regex.Pattern;

public class RegExpUtil {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isMobileNumber(String text) {
        return text != null && MOBILE.matcher(text).matches();
    }
}
