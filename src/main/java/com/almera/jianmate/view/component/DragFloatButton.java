/*
 * A floating action button that draws a fixed label centered on itself and can be dragged around
 * the screen. Each move shifts it by the raw pointer delta, kept inside the screen and below a
 * 24dp top margin. On release after a drag, it bounces to the left or right edge, whichever side
 * of the screen the finger is on. The moved flag ties a gesture together: it is cleared on down,
 * set during moves, read on up, and returned so that a drag consumes the event instead of becoming
 * a click.
 */
package com.almera.jianmate.view.component;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.BounceInterpolator;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.almera.jianmate.util.DimenUtils;

public class DragFloatButton extends FloatingActionButton {
    private float lastRawX;
    private float lastRawY;
    private boolean moved;
    /**
     * The screen sizes are captured once in initSize and used as the drag bounds.
     */
    private int screenWidth;
    private int screenHeight;
    private int halfScreenWidth;
    /**
     * Smallest allowed Y position: 24dp from the top.
     */
    private int minTop;
    private Paint paint;
    private Rect textBounds;
    private String hostLabel = "切换HOST";

    public DragFloatButton(Context context) {
        super(context);
        initSize();
    }

    public DragFloatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSize();
    }

    public DragFloatButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSize();
    }

    private void initSize() {
        screenWidth = DimenUtils.getScreenWidth();
        halfScreenWidth = screenWidth / 2;
        screenHeight = DimenUtils.getScreenHeight();
        minTop = DimenUtils.dp2px(24);

        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(24f);
        textBounds = new Rect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setMinimumWidth(DimenUtils.dp2px(58));
        paint.getTextBounds(hostLabel, 0, hostLabel.length(), textBounds);
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // Centers the text vertically. Example: height 100, top -22, bottom 6 gives (100 - 6 - 22)
        // / 2 + 22 = 58, so the glyphs span 36 to 64 around the middle, 50.
        int baseline = (getMeasuredHeight() - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
        // Left edge at half the width minus half the measured text width, which centers the label
        // horizontally.
        canvas.drawText(hostLabel, getMeasuredWidth()/2 - textBounds.width()/2, baseline, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float rawX = event.getRawX();
        float rawY = event.getRawY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                // This stops a scrolling parent from taking over the gesture while the button is
                // being dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                // Raw screen coordinates are used because the view itself moves, so view-local
                // coordinates would shift under the finger.
                lastRawX = rawX;
                lastRawY = rawY;
                break;
            case MotionEvent.ACTION_MOVE:
                // 移动距离
                float dx = rawX - lastRawX;
                float dy = rawY - lastRawY;

                // Stays set once any step exceeds half a pixel, so the whole gesture decides. A
                // jitter under half a pixel still counts as a tap.
                moved = moved || Math.abs(dx) > 0.5 || Math.abs(dy) > 0.5;

                float nextX = getX() + dx;
                float nextY = getY() + dy;

                // 增加边界约束
                if (nextX < 0) {
                    nextX = 0;
                } else if (nextX > screenWidth - getWidth()) {
                    nextX = screenWidth - getWidth();
                }

                if (nextY < minTop) {
                    nextY = minTop;
                } else if (nextY + getHeight() > screenHeight) {
                    nextY = screenHeight - getHeight();
                }

                // 更新
                setX(nextX);
                setY(nextY);
                lastRawX = rawX;
                lastRawY = rawY;
                break;
            case MotionEvent.ACTION_UP:
                if (moved) {
                    // After moved is set, super.onTouchEvent is skipped, so the pressed state has
                    // to be cleared by hand.
                    setPressed(false);
                    //放手：边缘吸附
                    if (rawX > halfScreenWidth) {
                        //移动到右侧
                        animate()
                                .setInterpolator(new BounceInterpolator())
                                .setDuration(200)
                                .xBy(screenWidth - getWidth() - getX())
                                .start();
                    } else {
                        //移动到左侧
                        ObjectAnimator nearby = ObjectAnimator.ofFloat(this, "x", getX(), 0);
                        nearby.setInterpolator(new BounceInterpolator());
                        nearby.setDuration(200);
                        nearby.start();
                    }
                }
                break;
        }
        // Once moved is true, the event is consumed and super never sees it, so a drag does not
        // fire a click. A plain tap falls through to the normal click handling.
        return moved || super.onTouchEvent(event);
    }
}
