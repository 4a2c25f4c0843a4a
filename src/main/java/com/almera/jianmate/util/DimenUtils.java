package com.almera.jianmate.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * dp/sp/px conversions and the screen size, from the display metrics of the device. Conversions
 * to px round to the nearest pixel.
 */
public class DimenUtils {

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int dpToPx(float dp) {
        return Math.round(dp * metrics().density);
    }

    public static int dpIntToPx(int dp) {
        return dpToPx((float) dp);
    }

    // Whole-dp forms, for Kotlin callers, which pass an Int where a Float is not accepted.

    public static int dpToPx(int dp) {
        return dpToPx((float) dp);
    }

    public static int dp2px(int dp) {
        return dpToPx((float) dp);
    }

    public static int dp(int dp) {
        return dpToPx((float) dp);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static int dp(float dp) {
        return dpToPx(dp);
    }

    public static int dip2px(float dp) {
        return dpToPx(dp);
    }

    public static int floatDpToPx(float dp) {
        return dpToPx(dp);
    }

    public static int dp2pxFromFloat(float dp) {
        return dpToPx(dp);
    }

    public static int pxToDp(float px) {
        return Math.round(px / metrics().density);
    }

    public static int spToPx(float sp) {
        return Math.round(sp * metrics().scaledDensity);
    }

    public static int sp2px(float sp) {
        return spToPx(sp);
    }

    /** Text size in sp for a size in px, e.g. for setTextSize. */
    public static float pxToSp(float px) {
        return px / metrics().scaledDensity;
    }

    public static float px2sp(float px) {
        return pxToSp(px);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static int screenWidth() {
        return getScreenWidth();
    }

    public static int screenHeight() {
        return getScreenHeight();
    }
}
