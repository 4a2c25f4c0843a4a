/*
 * Holds a rating from 0 to 5 in starStep and draws five circles across the view's width, filling
 * those below the rounded rating. setStar is the only way the value changes. Touches go through
 * it, so its clamp and redraw apply to them too, and the listener is notified afterwards.
 */
package com.almera.jianmate.view.component.starView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Five stars, drawn as dots: filled up to the rating, grey beyond. A touch sets the rating to the
 * star under the finger (whole stars) and tells the listener.
 */
public class RatingBars extends View {
    private static final int STARS = 5;
    private final Paint onPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint offPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float starStep;
    private RatingChangeListener listener;

    public RatingBars(Context context) {
        this(context, null);
    }

    public RatingBars(Context context, AttributeSet attrs) {
        super(context, attrs);
        onPaint.setColor(0xFFEE3229);
        offPaint.setColor(0xFFDDDDDD);
    }

    public void setStar(float star) {
        starStep = Math.max(0, Math.min(STARS, star));
        invalidate();
    }

    public float getStarStep() {
        return starStep;
    }

    public void setOnRatingChangeListener(RatingChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 24 dp per star: five cells wide and one cell tall, unless the parent's measure
        // spec limits it.
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size * STARS, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / (float) STARS;
        float radius = Math.min(cell, getHeight()) * 0.35f;
        for (int i = 0; i < STARS; i++) {
            // Math.round decides how many circles are filled: 3.5 rounds to 4, so four are filled,
            // while 3.4 gives three.
            canvas.drawCircle(cell * i + cell / 2, getHeight() / 2f, radius, i < Math.round(starStep) ? onPaint : offPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getWidth() == 0) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            // Example: a 500 px wide view has 100 px cells. x = 250 gives 2.5, which rounds up to
            // star 3. x = 0 gives 0, which is raised to 1, so a touch never sets zero.
            float star = (float) Math.ceil(event.getX() / (getWidth() / (float) STARS));
            star = Math.max(1, Math.min(STARS, star));
            if (star != starStep) {
                setStar(star);
                if (listener != null) {
                    listener.onRatingChange(starStep);
                }
            }
        }
        // While the view is enabled, every event is consumed, including up events and moves that
        // do not change the star.
        return true;
    }

    public interface RatingChangeListener {
        void onRatingChange(float starStep);
    }
}
