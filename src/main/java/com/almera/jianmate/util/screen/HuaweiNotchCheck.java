/*
 * Asks Huawei's HwNotchSizeUtil whether the screen has a notch, loading it by reflection through
 * the context's class loader. Any lookup or call failure is logged or swallowed and gives false.
 */
package com.almera.jianmate.util.screen;

import android.content.Context;

import com.almera.jianmate.util.LogUtils;

import java.lang.reflect.Method;

public class HuaweiNotchCheck {
    /** 华为刘海屏判断 */
    public static boolean hasHuaweiNotch(Context context) {
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class<?> HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // The method is static, so invoke ignores the target argument. A result that cannot be
            // cast to boolean falls into the generic catch.
            return (boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            LogUtils.error("hasNotchAtHuawei ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            LogUtils.error("hasNotchAtHuawei NoSuchMethodException");
        } catch (Exception e) {
            LogUtils.error("hasNotchAtHuawei Exception");
        } catch (Throwable ignored) {
        }
        return false;
    }
}
