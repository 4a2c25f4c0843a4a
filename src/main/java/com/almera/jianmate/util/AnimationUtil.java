package com.almera.jianmate.util;

/**
 * Older name of {@link AnimUtil}, kept for the older screens.
 */
public class AnimationUtil extends AnimUtil {
}
