package com.almera.jianmate.util;

import android.graphics.Color;

/**
 * Light or dark by perceived brightness (0.299 R + 0.587 G + 0.114 B, alpha ignored): a colour is
 * light when that is at least half of full white, so white and yellow are light, black, navy and
 * red are dark. Screens pick dark icons and text on light colours.
 */
public class ColorUtil {

    public static boolean isLightColor(int color) {
        double brightness = 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color);
        return brightness >= 255 / 2.0;
    }

    public static boolean isLight(int color) {
        return isLightColor(color);
    }

    public static boolean isDarkColor(int color) {
        return !isLightColor(color);
    }

    /** True when the theme colour is dark, so the items on it use the dark-theme look. */
    public static boolean isDarkTheme(int color) {
        return !isLightColor(color);
    }

    /** True for a light (white-like) theme colour. */
    public static boolean isWhite(int color) {
        return isLightColor(color);
    }
}
