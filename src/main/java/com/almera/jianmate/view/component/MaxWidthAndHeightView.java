/*
 * Measures the children of a FrameLayout against max_width and max_height limits kept in their
 * layout params. Each child's available space is reduced by its margins and then by its own
 * limits. In any dimension the parent measures with AT_MOST, the result wraps around the largest
 * child plus padding; in the other modes it is the available space. The LayoutParams overrides
 * give every child this class's params, so the limits can be read during measuring.
 */
package com.almera.jianmate.view.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewDebug;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.almera.jianmate.R;

/**
 * <p>最大宽高父布局</p>
 */
public class MaxWidthAndHeightView extends FrameLayout {
    public MaxWidthAndHeightView(@NonNull Context context) {
        super(context);
    }

    public MaxWidthAndHeightView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxWidthAndHeightView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Any other params type fails this check, so addView converts it through
        // generateLayoutParams below.
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Params of another type become this type with both limits at 0, meaning no limit.
        return (p instanceof LayoutParams) ? new LayoutParams((LayoutParams) p) : new LayoutParams(p);
    }

    @Override
    public MaxWidthAndHeightView.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    /**
     * Turns a limit and a child's width or height param into a spec: MATCH_PARENT fills the limit
     * exactly, WRAP_CONTENT may use up to it, and a fixed size is exact but capped; e.g. a limit
     * of 200 with a 300px width gives EXACTLY 200.
     */
    private int makeChildSpec(int size, int childSizeParam) {
        switch (childSizeParam) {
            case LayoutParams.MATCH_PARENT:
                return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
            case LayoutParams.WRAP_CONTENT:
                return MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST);
            default:
        }
        return MeasureSpec.makeMeasureSpec(Math.min(size, childSizeParam), MeasureSpec.EXACTLY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        final int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        final int childCount = getChildCount();

        int maxWith = 0;
        int maxHeight = 0;
        // Only in an AT_MOST dimension does the largest child limit replace the available space as
        // the inner limit, even when the child limit is the larger of the two.
        if (MeasureSpec.AT_MOST == widthSpecMode || MeasureSpec.AT_MOST == heightSpecMode) {
            for (int i = 0; i < childCount; i++) {
                MaxWidthAndHeightView.LayoutParams lp = (MaxWidthAndHeightView.LayoutParams) getChildAt(i).getLayoutParams();
                if (MeasureSpec.AT_MOST == widthSpecMode && lp.maxWidth > maxWith) {
                    maxWith = lp.maxWidth;
                }
                if (MeasureSpec.AT_MOST == heightSpecMode && lp.maxHeight > maxHeight) {
                    maxHeight = lp.maxHeight;
                }
            }
        }

        // 父容器的 padding
        final int paddingHorizontal = (getPaddingLeft() + getPaddingRight());
        final int paddingVertical = (getPaddingTop() + getPaddingBottom());

        // A limit of 0 means none, so the space inside the padding is used instead, floored at 0.
        int innerMaxWith = maxWith > 0 ? maxWith : Math.max(0, widthSpecSize - paddingHorizontal);
        int innerMaxHeight = maxHeight > 0 ? maxHeight : Math.max(0, heightSpecSize - paddingVertical);

        // In AT_MOST mode the size starts at 0 and grows with the children
        int wrapContentWidth = MeasureSpec.AT_MOST != widthSpecMode ? innerMaxWith : 0;
        int wrapContentHeight = MeasureSpec.AT_MOST != heightSpecMode ? innerMaxHeight : 0;

        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);

            LayoutParams lp = (LayoutParams) child.getLayoutParams();


            // Margins come off the inner limit first, then the child's own limit applies if set;
            // e.g. inner 480, margins 10 and 10, max_width 300 gives 300.
            int lpMaxWidth = Math.max(0, innerMaxWith - lp.leftMargin - lp.rightMargin);
            lpMaxWidth = lp.maxWidth > 0 ? Math.min(lp.maxWidth, lpMaxWidth) : lpMaxWidth;
            final int childWidthSpec = makeChildSpec(lpMaxWidth, lp.width);

            int lpMaxHeight = Math.max(0, innerMaxHeight - lp.topMargin - lp.bottomMargin);
            lpMaxHeight = lp.maxHeight > 0 ? Math.min(lp.maxHeight, lpMaxHeight) : lpMaxHeight;
            final int childHeightSpec = makeChildSpec(lpMaxHeight, lp.height);

            child.measure(childWidthSpec, childHeightSpec);

            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            // e.g. an AT_MOST width of 500 with 20px padding and one wrap-content child measuring
            // 120 with 10px margins on each side makes the width 140 + 20 = 160.
            if (MeasureSpec.AT_MOST == widthSpecMode && childWidth > wrapContentWidth) {
                wrapContentWidth = childWidth;
            }

            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (MeasureSpec.AT_MOST == heightSpecMode && childHeight > wrapContentHeight) {
                wrapContentHeight = childHeight;
            }
        }

        // In non-AT_MOST modes the wrap values never changed, so that dimension is the inner limit
        // plus padding.
        setMeasuredDimension(wrapContentWidth + paddingHorizontal, wrapContentHeight + paddingVertical);
    }

    public static class LayoutParams extends FrameLayout.LayoutParams {
        @ViewDebug.ExportedProperty(category = "layout")
        public int maxWidth;
        @ViewDebug.ExportedProperty(category = "layout")
        public int maxHeight;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.MaxWidthAndHeightView, 0, 0);
            // Both limits are pixel sizes read from the view's attributes; 0, the default, leaves
            // that dimension unlimited.
            maxWidth = a.getDimensionPixelSize(R.styleable.MaxWidthAndHeightView_max_width, 0);
            maxHeight = a.getDimensionPixelSize(R.styleable.MaxWidthAndHeightView_max_height, 0);
            a.recycle();
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(LayoutParams source) {
            super(source);
            this.maxWidth = source.maxWidth;
            this.maxHeight = source.maxHeight;
        }
    }
}
