/*
 * Horizontal bar view that draws a rounded background with a rounded progress segment over it,
 * whose right edge sits at the given fraction of the width. Only the two-argument constructor
 * reads attributes; the others leave colors, radius and minimum width at zero. onSizeChanged
 * builds the gradient from the start and end colors, onDraw chooses gradient or solid fill, and
 * setPercentage stores a fraction and asks for a redraw.
 */
package com.almera.jianmate.view.component.progress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.almera.jianmate.R;

public class BarPercentView extends View {

    private Paint paint;
    private int bgColor;
    private int progressColor;
    private boolean useGradient;
    private int startColor;
    private int endColor;
    private int cornerRadius;
    /**
     * Width in pixels of the progress segment; 50 when the attribute is missing.
     */
    private float minWidth;

    /**
     * Fraction of the width, at most 1.0, as set by setPercentage.
     */
    private float percentage;
    private RectF bgRect;
    private RectF progressRect;

    /**
     * Rebuilt only in onSizeChanged, so colors changed through setStartColor or setEndColor show
     * only after the next size change.
     */
    private LinearGradient gradient;

    public BarPercentView(Context context) {
        super(context);
        initViews();
    }


    public BarPercentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BarPercentView);
        bgColor = ta.getColor(R.styleable.BarPercentView_bpv_bgColor, Color.parseColor("#F2F2F2"));
        progressColor = ta.getColor(R.styleable.BarPercentView_bpv_progressColor, Color.parseColor("#DADADA"));
        useGradient = ta.getBoolean(R.styleable.BarPercentView_bpv_isGradient, false);
        startColor = ta.getColor(R.styleable.BarPercentView_bpv_startColor, Color.parseColor("#3A3D4E"));
        endColor = ta.getColor(R.styleable.BarPercentView_bpv_endColor, Color.parseColor("#475B80"));
        cornerRadius = ta.getInt(R.styleable.BarPercentView_bpv_radius, 15);
        minWidth = ta.getDimension(R.styleable.BarPercentView_bpv_zMinWidth, 50.0F);
        ta.recycle();
        initViews();
    }

    public BarPercentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // getMeasuredHeight is 0 before layout; onDraw sets right and bottom on every pass.
        bgRect = new RectF(0, 0, 0, getMeasuredHeight());
        progressRect = new RectF(0, 0, 0, getMeasuredHeight());
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Clears the shader left over from drawing a gradient segment, which would otherwise paint
        // the background as well.
        paint.setShader(null);
        paint.setColor(bgColor);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        bgRect.right = width;
        bgRect.bottom = height;
        canvas.drawRoundRect(bgRect, cornerRadius, cornerRadius, paint);

        // The progress bar is never narrower than minWidth (capped at 30% of the view width)
        float startRight = minWidth > width ? (float) (width * 0.3) : minWidth;
        // The segment always spans startRight and ends at right. Width 400, minWidth 50,
        // percentage 0.5 gives right 200 and left 150. Percentage 0.05 gives 20, below 50, so
        // right is 50 and left is 0. With minWidth 500 on width 400, startRight is 120.
        float right = width * percentage < startRight ? startRight : width * percentage;
        float left = right - startRight;

        progressRect.right = right;
        progressRect.left = left;
        progressRect.bottom = height;

        if (useGradient) {
            paint.setShader(gradient);
        } else {
            paint.setColor(progressColor);
        }

        // Because right is never below startRight, this applies only when startRight is smaller
        // than cornerRadius. Example: radius 15 and startRight 8 widen right to 25.
        if (percentage > 0 && progressRect.right < cornerRadius) {
            progressRect.right = cornerRadius + 10;
        }
        canvas.drawRoundRect(progressRect, cornerRadius, cornerRadius, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        gradient = new LinearGradient(0, 0, getWidth(), getMeasuredHeight(), startColor, endColor, Shader.TileMode.CLAMP);
    }

    /**
     * Apart from setPercentage, the setters don't call invalidate, so their changes appear at the
     * next redraw.
     */
    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setEndColor(int endColor) {
        this.endColor = endColor;
    }

    public void setGradient(boolean gradient) {
        useGradient = gradient;
    }

    /**
     * Takes a value from 0 to 100: 50 becomes 0.5 and 150 becomes 1.0. A value below zero is kept
     * as is; onDraw then draws the segment at its minimum position and skips the corner-radius
     * widening.
     */
    public void setPercentage(float percentage) {
        float p = percentage / 100;
        this.percentage = p >= 1.0F ? 1.0F : p;
        invalidate();
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
    }

    public void setStartColor(int startColor) {
        this.startColor = startColor;
    }
}
