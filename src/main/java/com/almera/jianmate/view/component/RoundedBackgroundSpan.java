package com.almera.jianmate.view.component;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.style.ReplacementSpan;

import com.almera.jianmate.util.DimenUtils;

/**
 * 自定义的圆角背景ReplacementSpan
 */

public class RoundedBackgroundSpan extends ReplacementSpan {

    /**
     * 背景色
     */
    private int color;
    private int radius;
    // 竖直方向的偏移量
    private int verticalPadding;

    public RoundedBackgroundSpan(int backgroundColor, int radius, int vPadding) {
        this.color = backgroundColor;
        this.radius = radius;
        // vPadding is given in dp.
        this.verticalPadding = DimenUtils.dpIntToPx(vPadding);
    }

    /**
     * Draws the rounded rectangle in color, then the text in white at 14 sp with the default
     * typeface, inset by radius / 2. This changes the passed paint. For example, top = 0, y = 40 and
     * bottom = 50 give a rectangle top of 10 and a bottom of 46 − verticalPadding.
     */
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        paint.setColor(color);
        paint.setTypeface(Typeface.DEFAULT);
        paint.setTextSize(DimenUtils.spToPx(14f));
        int descent = bottom - y;
        float measureText = paint.measureText(text, start, end);
        RectF rectF = new RectF(x, top + descent
                , (x + measureText + radius)
                , descent / 2 + y - verticalPadding + 1);

        canvas.drawRoundRect(rectF, radius, radius, paint);
        paint.setColor(Color.WHITE);
        canvas.drawText(text, start, end, x + radius / 2, y - verticalPadding / 2, paint);
    }

    /**
     * The reported width is the paint's rounded text size, not the measured text width; 14 sp at
     * density 3 gives 42 px.
     */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return Math.round(paint.getTextSize());
    }

}
