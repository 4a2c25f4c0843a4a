/*
 * Reads the status bar and navigation bar heights from the platform's own dimension resources, and
 * sets a screen's status bar colour.
 */
package com.almera.jianmate.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.Window;
import android.view.WindowManager;

/**
 * System bar sizes and the status bar colour.
 */
public class ScreenUtil {

    private static int systemDimen(Resources resources, String name) {
        // The lookup is by name in the "android" package; a name the system lacks gives id 0, and
        // the method then returns 0 pixels.
        int id = resources.getIdentifier(name, "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static int getStatusBarHeight() {
        // System resources need no context.
        return systemDimen(Resources.getSystem(), "status_bar_height");
    }

    /** Height the navigation bar takes at the bottom; 0 when the device has none. */
    public static int getNavigationBarHeight(Context context) {
        return systemDimen(context.getResources(), "navigation_bar_height");
    }

    public static void setStatusBarColor(Activity activity, int color) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        // The translucent flag has to be off and the bar-background flag on for setStatusBarColor
        // to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
}
