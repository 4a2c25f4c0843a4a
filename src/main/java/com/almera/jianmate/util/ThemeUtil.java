package com.almera.jianmate.util;

/**
 * Older name of {@link ColorUtil}, kept for the older screens.
 */
public class ThemeUtil extends ColorUtil {
}
