package com.almera.jianmate.util;

/**
 * Older name of {@link DimenUtils}, kept for the older screens.
 */
public class DimenUtil extends DimenUtils {
}
