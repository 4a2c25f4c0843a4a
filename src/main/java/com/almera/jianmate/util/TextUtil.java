package com.almera.jianmate.util;

/**
 * Another name of {@link ActivityUtil} used by the older screens.
 */
public class TextUtil extends ActivityUtil {
}
