/*
 * Builds GradientDrawable backgrounds from colour strings and dp sizes, and tints existing
 * drawables. Colours go through Color.parseColor, so each builder throws IllegalArgumentException
 * for an unparseable string. Sizes pass through DimenUtils before reaching the drawable. The
 * create* methods all delegate to roundedSolidDrawable.
 */
package com.almera.jianmate.util;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.DrawableCompat;

public class DrawableUtil {

    /**
     * Outline-only shape: no fill colour is set, so the interior stays transparent. Float dp
     * values go through DimenUtils.dpToPx.
     */
    public static GradientDrawable roundedStrokeDrawable(String stColor, float radius, float strokeWidth) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(DimenUtils.dpToPx(radius));
        drawable.setStroke(DimenUtils.dpToPx(strokeWidth), Color.parseColor(stColor));
        return drawable;
    }

    public static GradientDrawable roundedStrokeDrawableDp(String stColor, int radius, int strokeWidth) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(DimenUtils.dpIntToPx(radius));
        gradientDrawable.setStroke(DimenUtils.dpIntToPx(strokeWidth), Color.parseColor(stColor));
        return gradientDrawable;
    }

    public static GradientDrawable roundedSolidDrawable(String bgColor, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor(bgColor));
        drawable.setCornerRadius(DimenUtils.dpIntToPx(radius));
        return drawable;
    }

    /**
     * cornRadii holds dp values in GradientDrawable's order of x,y pairs for top-left, top-right,
     * bottom-right and bottom-left. With fewer than 8 entries the rest stay 0; more than 8 throws
     * ArrayIndexOutOfBoundsException. For example, {8,8,8,8,0,0,0,0} rounds only the top corners.
     */
    public static GradientDrawable cornerRadiiDrawable(String bgColor, float[] cornRadii) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor(bgColor));

        float[] cornerRadii = new float[8];
        for (int i = 0; i < cornRadii.length; i++) {
            cornerRadii[i] = DimenUtils.dpToPx(cornRadii[i]);
        }
        drawable.setCornerRadii(cornerRadii);
        return drawable;
    }

    /**
     * Callers should use the returned drawable, since DrawableCompat.wrap may return a wrapper
     * rather than the input.
     */
    public static Drawable tintDrawable(@NonNull Drawable drawable, int color) {
        final Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(wrappedDrawable, color);
        return wrappedDrawable;
    }

    public static Drawable tint(@NonNull Drawable drawable, int color) {
        return tintDrawable(drawable, color);
    }

    /** Same as {@link #roundedSolidDrawable}: a fill colour with corners of radius dp. */
    public static GradientDrawable createDrawable(String bgColor, int radius) {
        return roundedSolidDrawable(bgColor, radius);
    }

    public static GradientDrawable createRoundRectDrawable(String bgColor, int radius) {
        return roundedSolidDrawable(bgColor, radius);
    }

    public static GradientDrawable createColorDrawable(String bgColor, int radius) {
        return roundedSolidDrawable(bgColor, radius);
    }
}
