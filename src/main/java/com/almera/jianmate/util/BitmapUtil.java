package com.almera.jianmate.util;

/**
 * Older name of {@link BitmapUtils}, kept for the older screens.
 */
public class BitmapUtil extends BitmapUtils {
}
