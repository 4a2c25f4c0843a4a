/*
 * Draws five five-pointed stars in one row, measured from the star size, a 3 dp gap and the
 * padding. onDraw rebuilds one shared Path for each star and fills it with fullPaint when its
 * index is below startNum, otherwise with emptyPaint. setStartNum clamps the score and only
 * redraws, while setBig also requests layout because the measured size changes.
 */
package com.almera.jianmate.view.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Five stars of a comment score: the first startNum filled, the rest grey. setBig draws them at
 * 16 dp instead of 11 dp.
 */
public class CommentStarView extends View {
    private static final int STAR_COUNT = 5;
    private final Paint fullPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private int startNum;
    private boolean big;

    public CommentStarView(Context context) {
        this(context, null);
    }

    public CommentStarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentStarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        fullPaint.setColor(0xFFFF9800);
        emptyPaint.setColor(0xFFE0E0E0);
    }

    public void setStartNum(int startNum) {
        // Clamped to 0..5: 7 becomes 5 and -1 becomes 0.
        this.startNum = Math.max(0, Math.min(STAR_COUNT, startNum));
        invalidate();
    }

    public void setBig(boolean big) {
        this.big = big;
        requestLayout();
        invalidate();
    }

    private float starSize() {
        return (big ? 16 : 11) * getResources().getDisplayMetrics().density;
    }

    private float gap() {
        return 3 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At density 2 with small stars, 5 × 22 + 4 × 6 = 134 px plus horizontal padding; the
        // height is 22 px plus vertical padding.
        int w = (int) Math.ceil(STAR_COUNT * starSize() + (STAR_COUNT - 1) * gap()) + getPaddingLeft() + getPaddingRight();
        int h = (int) Math.ceil(starSize()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = starSize();
        float r = size / 2f;
        float cy = getPaddingTop() + r;
        for (int i = 0; i < STAR_COUNT; i++) {
            // Star i is centred at left padding plus i steps of size plus gap plus half a size.
            float cx = getPaddingLeft() + i * (size + gap()) + r;
            star.reset();
            for (int p = 0; p < 10; p++) {
                // Ten points 36° apart, starting at -90°, which is the top point on a screen whose
                // y axis points down.
                double angle = Math.PI / 5 * p - Math.PI / 2;
                // Even points sit on the outer radius and odd ones at 0.45 of it, giving the
                // star's inner corners.
                float radius = p % 2 == 0 ? r : r * 0.45f;
                float x = (float) (cx + radius * Math.cos(angle));
                float y = (float) (cy + radius * Math.sin(angle));
                if (p == 0) {
                    star.moveTo(x, y);
                } else {
                    star.lineTo(x, y);
                }
            }
            star.close();
            canvas.drawPath(star, i < startNum ? fullPaint : emptyPaint);
        }
    }
}
