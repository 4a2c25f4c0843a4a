package com.almera.jianmate.util;

import java.util.Locale;

/**
 * Money text with two decimals, as the balance lists show it.
 */
public class MoneyUtil {

    public static String format(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    public static String format(String value) {
        return format(JsonUtil.parseDouble(value));
    }
}
