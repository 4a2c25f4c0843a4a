/*
 * Draws the parent's content through a rounded-rectangle clip that is rebuilt at each draw from
 * the current size. An optional outline is then drawn on top, outside the clip.
 */
package com.almera.jianmate.view.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * SmartImageView drawn with rounded corners (4 dp), for goods pictures and avatars; setBorderWidth
 * adds a thin grey outline.
 */
public class ShapeImageView extends SmartImageView {
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private final float radius;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int borderWidth;

    public ShapeImageView(Context context) {
        this(context, null);
    }

    public ShapeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Fixed at construction, e.g. 12 px at density 3.
        radius = 4 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        // The clip is removed before the border is drawn, so the stroke is not cut by it.
        canvas.restoreToCount(save);
        if (borderWidth > 0) {
            float half = borderWidth / 2f;
            // Insetting by half the stroke keeps the whole line inside the view: a 2 px border is
            // centred on a rect 1 px in and covers 0 to 2 px.
            rect.inset(half, half);
            canvas.drawRoundRect(rect, radius, radius, borderPaint);
        }
    }

    /** The outline width in px; 0 draws none. */
    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        // Style and colour are set only here, so the border paint is configured once this has been
        // called.
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.parseColor("#DDDDDD"));
        borderPaint.setStrokeWidth(borderWidth);
        invalidate();
    }
}
