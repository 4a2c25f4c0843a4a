package com.almera.jianmate.util;

/**
 * Older name of {@link MapNavigator} (its Builder), kept for the older screens.
 */
public class NavigationBuilder extends MapNavigator {
}
