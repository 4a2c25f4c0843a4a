/*
 * Draws one drawable beside its text, at a size and on a side chosen by XML attributes, using the
 * TextView compound-drawable slots.
 */
package com.almera.jianmate.view.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.almera.jianmate.R;
import com.almera.jianmate.util.DimenUtils;

public class ImageTextView extends AppCompatTextView {
    private int drawableWidth;
    private int drawableHeight;
    private Drawable drawable;
    /**
     * Values 1 to 4 select the left, top, right or bottom slot. XML defaults to 3, the right side,
     * while the code-only constructor leaves 0 and so shows no drawable.
     */
    private int drawablePosition;

    public ImageTextView(Context context) {
        super(context);
    }

    public ImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }


    public ImageTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }


    public void initAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ImageTextView);
        drawable = a.getDrawable(R.styleable.ImageTextView_itv_drawable);
        // When the attributes are absent, width and height default to 20 passed through
        // DimenUtils.dpIntToPx.
        drawableWidth = a.getDimensionPixelOffset(R.styleable.ImageTextView_itv_drawableWidth, DimenUtils.dpIntToPx(20));
        drawableHeight = a.getDimensionPixelOffset(R.styleable.ImageTextView_itv_drawableHeight, DimenUtils.dpIntToPx(20));
        drawablePosition = a.getInt(R.styleable.ImageTextView_itv_position, 3);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // setCompoundDrawables uses the drawable's existing bounds, which onMeasure sets, so the
        // drawable appears at drawableWidth by drawableHeight.
        switch (drawablePosition) {
            case 1:
                this.setCompoundDrawables(drawable, null, null, null);
                break;
            case 2:
                this.setCompoundDrawables(null, drawable, null, null);
                break;
            case 3:
                this.setCompoundDrawables(null, null, drawable, null);
                break;
            case 4:
                this.setCompoundDrawables(null, null, null, drawable);
                break;

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (null != drawable) {
            drawable.setBounds(0, 0, drawableWidth, drawableHeight);
        }
    }

    /**
     * Replaces the drawable in whichever slot drawablePosition names; its bounds are applied by
     * onMeasure, not here.
     */
    public void setDrawableLeft(Drawable drawable) {
        this.drawable = drawable;
        invalidate();
    }
}
