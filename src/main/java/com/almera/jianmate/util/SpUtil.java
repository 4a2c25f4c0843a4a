package com.almera.jianmate.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, in the application's default SharedPreferences file, under the keys the
 * callers pass. The forms without a context use the application.
 */
public class SpUtil {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    private static SharedPreferences prefs() {
        return prefs(AppContext.get());
    }

    public static String getString(String key, String fallback) {
        return prefs().getString(key, fallback);
    }

    public static String getString(Context context, String key, String fallback) {
        return prefs(context).getString(key, fallback);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean fallback) {
        return prefs().getBoolean(key, fallback);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static long getLong(String key, long fallback) {
        return prefs().getLong(key, fallback);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    /**
     * Stores the value under its own type (text, boolean, int, long, float); any other value as
     * its text. Null removes the key.
     */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
