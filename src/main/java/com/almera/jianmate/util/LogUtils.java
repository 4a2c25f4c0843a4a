/*
 * Writes messages to the Android log. One-argument forms use the fixed TAG and two-argument forms
 * use the caller's tag. Each value becomes text through String.valueOf, so a null message is
 * logged as "null".
 */
package com.almera.jianmate.util;

import android.util.Log;

/**
 * Logging under one tag. The two-argument forms take a tag and a message; any value is logged
 * as its text.
 */
public class LogUtils {

    private static final String TAG = "Almera";

    public static void debug(Object message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void debug(String tag, Object message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void d(Object message) {
        debug(message);
    }

    /** Logs String.format(format, args) at debug level. */
    public static void debugFormat(String format, Object... args) {
        // String.format uses the default locale and throws when the format does not fit the args,
        // so a bad format fails here rather than being logged.
        Log.d(TAG, String.format(format, args));
    }

    public static void info(Object message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void info(String tag, Object message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void log(Object message) {
        info(message);
    }

    public static void log(String tag, Object message) {
        info(tag, message);
    }

    /**
     * Only this one-argument form sends a Throwable on to logThrowable, which keeps its stack
     * trace.
     */
    public static void error(Object message) {
        if (message instanceof Throwable) {
            logThrowable((Throwable) message);
        } else {
            Log.e(TAG, String.valueOf(message));
        }
    }

    /**
     * A Throwable given here is logged as its text only, with no stack trace.
     */
    public static void error(String tag, Object message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void logThrowable(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable), throwable);
    }
}
