package com.bralazo.beautyshow.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Duration texts for the music and local video lists.
 */
public class TimeUtils {

    /**
     * Seconds as "mm:ss", e.g. 75 gives "01:15".
     */
    public static String formatDuration(int seconds) {
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Milliseconds in the given pattern, read as a duration (UTC), e.g. 75000 with "mm:ss" gives
     * "01:15".
     */
    public static String formatWithPattern(long millis, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }
}
