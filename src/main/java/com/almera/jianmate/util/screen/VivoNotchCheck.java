/*
 * Asks vivo's FtFeature whether feature 0x00000020 is supported and returns its answer, loading
 * the class by reflection through the context's class loader. Any failure is logged or swallowed
 * and gives false.
 */
package com.almera.jianmate.util.screen;

import android.content.Context;

import com.almera.jianmate.util.LogUtils;

import java.lang.reflect.Method;

public class VivoNotchCheck {
    /** vivo判断是否有刘海 */
    public static boolean hasVivoNotch(Context context) {
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class<?> FtFeature = classLoader.loadClass("android.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            // Called statically with the int feature id as given. A result that cannot be cast to
            // boolean ends in the generic catch.
            return (boolean) get.invoke(FtFeature, 0x00000020);
        } catch (ClassNotFoundException e) {
            LogUtils.error("hasNotchAtVivo ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            LogUtils.error("hasNotchAtVivo NoSuchMethodException");
        } catch (Exception e) {
            LogUtils.error("hasNotchAtVivo Exception");
        } catch (Throwable ignored) {
        }
        return false;
    }
}
