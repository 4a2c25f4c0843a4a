package com.almera.jianmate.util.screen;

import android.app.Activity;

public class OemNotchCheck {
    /** OPPO判断是否有刘海: the system declares the notch ("heteromorphism") screen feature. */
    public static boolean hasOemNotch(Activity activity) {
        try {
            return activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        } catch (RuntimeException e) {
            return false;
        }
    }
}
