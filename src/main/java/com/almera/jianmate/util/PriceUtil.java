package com.almera.jianmate.util;

/**
 * Older name of {@link JsonUtil}, kept for the older screens.
 */
public class PriceUtil extends JsonUtil {
}
