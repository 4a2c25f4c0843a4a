package com.almera.jianmate.util;

import android.view.View;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Dates as the screens show them, and checks of server times against now.
 * <p>
 * A server time is either Unix seconds ("1767225600") or date text ("2026-12-01 10:00:00",
 * "2026-12-01 10:00" or "2026-12-01"); {@link #parse} reads all of them. Times that cannot be
 * read count as neither passed nor started.
 */
public class DateUtil {

    /** Expo dates: 2026.12.01 */
    public static final String DATE_FORMAT = "yyyy.MM.dd";
    /** Show times: 2026.12.01 10:00 */
    public static final String EXPO_TIME_PATTERN = "yyyy.MM.dd HH:mm";
    /** 2026-12-01 */
    public static final String DEFAULT_FORMAT = "yyyy-MM-dd";

    private static final String[] TEXT_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    /** Chat times closer than this share one time label. */
    private static final long SAME_TIME_MILLIS = TimeUnit.MINUTES.toMillis(5);

    public static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    public static String formatDate(long millis, String pattern) {
        return format(millis, pattern);
    }

    /** 2026-12-01 */
    public static String formatDate(long millis) {
        return format(millis, DEFAULT_FORMAT);
    }

    /** A server time as 2026-12-01; text that is no time is returned as it is. */
    public static String formatDate(String time) {
        long millis = parse(time);
        return millis < 0 ? (time == null ? "" : time) : formatDate(millis);
    }

    /** Chat time label: 12-01 10:00. */
    public static String formatTime(long millis) {
        return format(millis, "MM-dd HH:mm");
    }

    /** Two chat times less than five minutes apart share one label. */
    public static boolean isSameTime(long millis, long otherMillis) {
        return Math.abs(millis - otherMillis) < SAME_TIME_MILLIS;
    }

    /** "2026.12.01-2026.12.31" from two server times; a side that cannot be read stays empty. */
    public static String formatPeriod(String begin, String end) {
        long from = parse(begin);
        long to = parse(end);
        return (from < 0 ? "" : format(from, DATE_FORMAT)) + "-" + (to < 0 ? "" : format(to, DATE_FORMAT));
    }

    /** Shows the period in the text view, and the line under it with it. */
    public static void bindPeriod(String begin, String end, TextView textView, View line) {
        textView.setText(formatPeriod(begin, end));
        if (line != null) {
            line.setVisibility(View.VISIBLE);
        }
    }

    /** The server time in milliseconds, or -1 when it cannot be read. */
    public static long parse(String time) {
        if (time == null || time.trim().isEmpty()) {
            return -1;
        }
        String text = time.trim();
        if (text.matches("\\d+")) {
            long value = Long.parseLong(text);
            // 10 digits and fewer are seconds; longer values are already milliseconds
            return text.length() <= 10 ? value * 1000 : value;
        }
        for (String pattern : TEXT_PATTERNS) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
                format.setLenient(false);
                return format.parse(text).getTime();
            } catch (ParseException ignored) {
                // next pattern
            }
        }
        return -1;
    }

    /** True once the time has passed (an end time is over). */
    public static boolean isExpired(String time) {
        long millis = parse(time);
        return millis >= 0 && millis <= System.currentTimeMillis();
    }

    public static boolean isPassed(String time) {
        return isExpired(time);
    }

    /** True once the time has come (a start time is reached). */
    public static boolean isStarted(String time) {
        return isExpired(time);
    }

    public static boolean hasStarted(String time) {
        return isExpired(time);
    }

    /**
     * A duration split into a calendar's fields: YEAR holds the whole days, HOUR_OF_DAY the hours,
     * then MINUTE, SECOND and MILLISECOND (a Gregorian calendar reads a YEAR of 0 back as 1). A
     * countdown with YEAR 3 or more is shown as a date instead of a clock.
     */
    public static Calendar toCalendar(long durationMillis) {
        long left = Math.max(0, durationMillis);
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setLenient(true);
        calendar.set(Calendar.YEAR, (int) TimeUnit.MILLISECONDS.toDays(left));
        calendar.set(Calendar.HOUR_OF_DAY, (int) (TimeUnit.MILLISECONDS.toHours(left) % 24));
        calendar.set(Calendar.MINUTE, (int) (TimeUnit.MILLISECONDS.toMinutes(left) % 60));
        calendar.set(Calendar.SECOND, (int) (TimeUnit.MILLISECONDS.toSeconds(left) % 60));
        calendar.set(Calendar.MILLISECOND, (int) (left % 1000));
        return calendar;
    }
}
