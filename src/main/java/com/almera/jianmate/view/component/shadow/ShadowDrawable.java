/*
 * Draws a rounded rectangle or circle filled with a color and surrounded by a soft drop shadow,
 * for use as a view background. Builder collects the shape, fill color, corner radius and shadow
 * settings. The private constructor turns them into two paints: shadowPaint, whose own color is
 * transparent so only its shadow layer shows, and fillPaint for the body. setBounds insets the
 * drawing area by the shadow radius so the shadow has room, and draw paints the shadow before the
 * fill.
 */
package com.almera.jianmate.view.component.shadow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

/**
 * 带阴影的背景 Drawable，通过 {@link Builder} 创建。
 * 作为 View 背景使用时先设置软件绘制层，可直接调用 {@link #applyShadow}。
 */
public class ShadowDrawable extends Drawable {

    private RectF bounds;
    private Paint shadowPaint;
    private int shape;
    private int[] colors;
    private int cornerRadius;
    private Paint fillPaint;
    private int shadowRadius;
    private int shadowDx;
    private int shadowDy;

    public static class Builder {
        /**
         * Shape 1 draws a rounded rectangle; any other value draws a circle.
         */
        private int shape = 1;

        private int[] colors;

        private int cornerRadius = 12;

        private int shadowColor = Color.parseColor("#4d000000");

        private int shadowRadius = 18;

        private int shadowDx = 0;
        private int shadowDy = 0;

        {
            // The Builder starts with a one-element transparent fill, and setColor only replaces
            // that element.
            colors = new int[1];
            colors[0] = Color.TRANSPARENT;
        }

        public ShadowDrawable build() {
            return new ShadowDrawable(shape, colors, cornerRadius, shadowColor, shadowRadius, shadowDx, shadowDy);
        }

        public Builder setColor(int color) {
            this.colors[0] = color;
            return this;
        }

        public Builder setShadowDx(int shadowDx) {
            this.shadowDx = shadowDx;
            return this;
        }

        public Builder setShadowDy(int shadowDy) {
            this.shadowDy = shadowDy;
            return this;
        }

        public Builder setShadowColor(int shadowColor) {
            this.shadowColor = shadowColor;
            return this;
        }

        public Builder setShadowRadius(int shadowRadius) {
            this.shadowRadius = shadowRadius;
            return this;
        }

        public Builder setShape(int shape) {
            this.shape = shape;
            return this;
        }

        public Builder setCornerRadius(int cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }
    }

    public static void applyShadow(View view, int shape, int color, int cornerRadius, int shadowColor, int shadowRadius, int shadowDx, int shadowDy) {
        ShadowDrawable shadowDrawable = new Builder()
                .setShape(shape)
                .setColor(color)
                .setCornerRadius(cornerRadius)
                .setShadowColor(shadowColor)
                .setShadowRadius(shadowRadius)
                .setShadowDx(shadowDx)
                .setShadowDy(shadowDy)
                .build();
        // Paint shadow layers on shapes are not drawn under hardware acceleration on older Android
        // versions, so the view is moved to a software layer before the background is set.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewCompat.setBackground(view, shadowDrawable);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (colors != null) {
            // One color gives a solid fill; more colors give a horizontal linear gradient across
            // the bounds, built on each draw.
            if (colors.length == 1) {
                fillPaint.setColor(colors[0]);
            } else {
                fillPaint.setShader(new LinearGradient(bounds.left, bounds.height() / 2, bounds.right,
                        bounds.height() / 2, colors, null, Shader.TileMode.CLAMP));
            }
        }
        if (shape == 1) {
            // The shadow pass runs before the fill, so the fill is painted over it.
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, shadowPaint);
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint);
        } else {
            // The circle's radius is half the shorter side, e.g. 32 for a 164 by 64 area, centred
            // in the bounds.
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), Math.min(bounds.width(), bounds.height()) / 2, shadowPaint);
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), Math.min(bounds.width(), bounds.height()) / 2, fillPaint);
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha, like the color filter below, reaches only shadowPaint; the fill is unaffected.
        shadowPaint.setAlpha(alpha);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        // The area is inset by shadowRadius on each side and shifted back by the offsets, so the
        // offset shadow lands centred. With bounds 0,0,200,100, radius 18 and dx 4, the shape
        // spans 14 to 178 horizontally and its shadow 18 to 182. draw relies on this method having
        // run, since bounds is only set here.
        bounds = new RectF(left + shadowRadius - shadowDx, top + shadowRadius - shadowDy, right - shadowRadius - shadowDx, bottom
                - shadowRadius - shadowDy);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        shadowPaint.setColorFilter(colorFilter);
    }

    private ShadowDrawable(int shape, int[] colors, int cornerRadius, int shadowColor, int shadowRadius, int shadowDx, int shadowDy) {
        super();
        this.shape = shape;
        this.colors = colors;
        this.cornerRadius = cornerRadius;
        this.shadowRadius = shadowRadius;
        this.shadowDx = shadowDx;
        this.shadowDy = shadowDy;

        shadowPaint = new Paint();
        shadowPaint.setColor(Color.TRANSPARENT);
        shadowPaint.setAntiAlias(true);
        shadowPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        shadowPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
    }

}
