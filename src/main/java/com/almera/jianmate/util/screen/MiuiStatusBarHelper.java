/*
 * Reaches MIUI-only APIs by reflection. One method toggles dark status bar text through
 * Window.setExtraFlags. The other reads an int system property, which the notch detection in
 * StatusBarUtil uses. Both return a fallback, false or 0, when the hidden classes or methods are
 * missing.
 */
package com.almera.jianmate.util.screen;

import android.app.Activity;
import android.view.Window;

import com.almera.jianmate.util.DeviceUtil2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MiuiStatusBarHelper {

    /** 设置MIUI状态栏深色与浅色字体的切换 */
    public static boolean setMiuiDarkStatusBar(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            Class clazz = window.getClass();
            try {
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                // The flag is a static field, so the object passed to getInt is ignored.
                int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (dark) {
                    // setExtraFlags takes a value and a mask. Passing the flag as both sets that
                    // bit, while value 0 with the same mask clears it, leaving other extra flags
                    // untouched.
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
                } else {
                    //清除黑色字体
                    extraFlagField.invoke(window, 0, darkModeFlag);
                }
                result = true;
            } catch (Exception e) {}
        }
        return result;
    }
    public static int getSystemPropertyInt(String name, Activity activity) {
        int ret = 0;
        // Non-Xiaomi devices skip reflection entirely and get 0.
        if (DeviceUtil2.isXiaomi()) {
            try {
                ClassLoader classLoader = activity.getClassLoader();
                Class<?> SystemProperties = classLoader.loadClass("android.os.SystemProperties");
                //参数类型
                Class[] paramTypes = new Class[2];
                paramTypes[0] = String.class;
                paramTypes[1] = int.class;
                Method getInt = SystemProperties.getMethod("getInt", paramTypes);
                //参数
                Object[] params = new Object[2];
                params[0] = new String(name);
                params[1] = new Integer(0);
                // Calls SystemProperties.getInt(name, 0), so an unset property also yields 0. For
                // example, "ro.miui.notch" set to 1 returns 1, and a failed reflective call leaves
                // ret at 0.
                ret = (int) (Integer) getInt.invoke(SystemProperties, params);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

}
