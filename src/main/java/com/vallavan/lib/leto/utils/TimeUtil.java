package com.vallavan.lib.leto.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {
    /**
     * The time from now until a moment, as days, hours and minutes, e.g. "2天3小时5分"; "0分" once it
     * has passed.
     *
     * @param millis the moment, in milliseconds since 1970
     */
    public static String fromToday(long millis) {
        long minutes = Math.max(0, millis - System.currentTimeMillis()) / 60000;
        long days = minutes / (24 * 60);
        long hours = minutes / 60 % 24;
        return (days > 0 ? days + "天" : "") + (days > 0 || hours > 0 ? hours + "小时" : "") + minutes % 60 + "分";
    }

    /**
     * A moment given in milliseconds, as text, formatted as asked.
     */
    public static String stampToDate(String millis, SimpleDateFormat format) {
        return format.format(new Date(Long.parseLong(millis)));
    }
}
