/*
 * Formats unix-second times with a SimpleDateFormat pattern in the default locale and time zone.
 */
package com.mygeneral.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The server sends times as unix seconds.
 */
public class DateFormatUtils {

    public static String formatWithYMDHm(long seconds) {
        return format(seconds, "yyyy-MM-dd HH:mm");
    }

    public static String format(String seconds, String pattern) {
        // Long.parseLong throws NumberFormatException if the text is not a whole number.
        return format(Long.parseLong(seconds), pattern);
    }

    private static String format(long seconds, String pattern) {
        // Date takes milliseconds, so 60 seconds becomes 60000.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(seconds * 1000));
    }
}
