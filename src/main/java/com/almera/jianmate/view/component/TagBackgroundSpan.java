package com.almera.jianmate.view.component;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * A tag drawn as white text on a rounded box of the given colour (AppHelper's title tags).
 */
public class TagBackgroundSpan extends ReplacementSpan {
    private final int color;
    private final int radius;
    private final int textSize;

    /**
     * @param color    box colour
     * @param radius   corner radius in px
     * @param textSize tag text size in px
     */
    public TagBackgroundSpan(int color, int radius, int textSize) {
        this.color = color;
        this.radius = radius;
        this.textSize = textSize;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        float old = paint.getTextSize();
        paint.setTextSize(textSize);
        int width = Math.round(paint.measureText(text, start, end));
        paint.setTextSize(old);
        return width;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        float old = paint.getTextSize();
        int oldColor = paint.getColor();
        paint.setTextSize(textSize);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float width = paint.measureText(text, start, end);
        RectF rect = new RectF(x, y + metrics.ascent, x + width, y + metrics.descent);
        paint.setColor(color);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(Color.WHITE);
        canvas.drawText(text, start, end, x, y, paint);
        paint.setTextSize(old);
        paint.setColor(oldColor);
    }
}
