package com.brirovio.dd.util;

import com.brirovio.dd.MainApplication;
import com.brirovio.dd.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Dates and durations as the screens show them. Dates are in the device's time zone with Western
 * digits; a negative duration (a time already past) shows as zero.
 */
public class DateUtil {

    private static final long SECOND = 1000L;
    private static final long MINUTE = 60 * SECOND;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    public static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(millis);
    }

    public static String formatDate(long millis, String pattern) {
        return format(millis, pattern);
    }

    public static String formatDateTime(long millis) {
        return format(millis, "yyyy-MM-dd HH:mm");
    }

    /**
     * The time the text names, or 0 when it does not match the pattern.
     */
    public static long parse(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.ENGLISH).parse(text).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0L;
        }
    }

    public static boolean isSameDay(long millis1, long millis2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(millis1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(millis2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * True when the time lies in the 24 hours before now.
     */
    public static boolean isWithinLastDay(long millis) {
        long elapsed = System.currentTimeMillis() - millis;
        return elapsed >= 0 && elapsed < DAY;
    }

    /**
     * "Today", "Yesterday", else the date as yyyy-MM-dd.
     */
    public static String formatRelativeDate(long millis) {
        long now = System.currentTimeMillis();
        if (isSameDay(millis, now)) {
            return MainApplication.getInstance().getString(R.string.today);
        }
        if (isSameDay(millis, now - DAY)) {
            return MainApplication.getInstance().getString(R.string.yesterday);
        }
        return format(millis, "yyyy-MM-dd");
    }

    /**
     * Whole days from now until the time, counting a started day as one.
     */
    public static long daysUntil(long millis) {
        long left = millis - System.currentTimeMillis();
        if (left <= 0) return 0;
        return (left + DAY - 1) / DAY;
    }

    /** mm:ss of a span in milliseconds (minutes go past 59). */
    public static String formatMillisAsMinutes(long millis) {
        return formatSecondsAsMinutes(Math.max(millis, 0) / SECOND);
    }

    /** mm:ss of a span in seconds (minutes go past 59). */
    public static String formatSecondsAsMinutes(long seconds) {
        seconds = Math.max(seconds, 0);
        return String.format(Locale.ENGLISH, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * The seconds left in a span of milliseconds, rounded up, with an "s" after them if asked.
     */
    public static String formatSeconds(long millis, boolean withUnit) {
        long seconds = (Math.max(millis, 0) + SECOND - 1) / SECOND;
        return withUnit ? seconds + "s" : String.valueOf(seconds);
    }

    /** Days and hours of a span: "2d 5h", or "5h" under a day. */
    public static String formatDurationHours(long millis) {
        millis = Math.max(millis, 0);
        long days = millis / DAY;
        long hours = millis % DAY / HOUR;
        return days > 0 ? days + "d " + hours + "h" : hours + "h";
    }

    /** Days, hours and minutes of a span: "2d 5h 30m". */
    public static String formatDurationDhm(long millis) {
        millis = Math.max(millis, 0);
        return millis / DAY + "d " + millis % DAY / HOUR + "h " + millis % HOUR / MINUTE + "m";
    }

    /** HH:mm:ss of a span (hours go past 23). */
    public static String formatDurationHms(long millis) {
        long seconds = Math.max(millis, 0) / SECOND;
        return String.format(Locale.ENGLISH, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }
}
