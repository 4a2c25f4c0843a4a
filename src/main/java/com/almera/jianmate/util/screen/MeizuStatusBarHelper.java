/*
 * Toggles dark status bar icons on Meizu builds by reflecting into hidden
 * WindowManager.LayoutParams fields. The static MEIZU_FLAG_DARK_STATUS_BAR_ICON bit is set or
 * cleared in the window's meizuFlags, and the params are written back. It returns true only when
 * every reflective step succeeds; a null window or any exception gives false.
 */
package com.almera.jianmate.util.screen;

import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;

public class MeizuStatusBarHelper {

    /** 设置状态栏深色浅色切换 魅族 */
    public static boolean setMeizuDarkStatusBar(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    // Clearing with the inverted mask removes only this bit and keeps the other
                    // Meizu flags.
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // Reapplying the params is what makes the window pick up the changed flag.
                window.setAttributes(lp);
                result = true;
            }catch (Exception ignored) {}
        }
        return result;
    }

}
