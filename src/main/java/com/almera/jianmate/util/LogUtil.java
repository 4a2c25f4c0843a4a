package com.almera.jianmate.util;

/**
 * Older name of {@link LogUtils}, kept for the older screens.
 */
public class LogUtil extends LogUtils {
}
