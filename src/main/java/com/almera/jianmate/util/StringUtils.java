package com.almera.jianmate.util;

/**
 * Text shortening for names shown in a fixed space.
 */
public class StringUtils {

    /** The text cut to maxLength characters with "..." added when longer; null gives "". */
    public static String ellipsize(String text, int maxLength) {
        if (text == null) {
            return "";
        }
        return text.length() > maxLength ? text.substring(0, maxLength) + "..." : text;
    }
}
