package com.almera.jianmate.util;

/**
 * Older name of {@link SpUtil}, kept for the older screens.
 */
public class PrefUtil extends SpUtil {
}
