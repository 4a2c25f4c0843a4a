/*
 * Reports whether the device manufacturer string equals xiaomi, ignoring case.
 */
package com.almera.jianmate.util;

import android.os.Build;

public class DeviceUtil2 {
    public static boolean isXiaomi() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
