package com.almera.jianmate.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the decoration home and find-decoration screens, inside a scroll view. It measures
 * its pages at their content's height and grows to the shown page's when that is taller; its
 * callers set its height to the selected page's (DecorationHomeFragment, FindDecorationFragment).
 */
public class MyViewpager extends ViewPager {

    public MyViewpager(Context context) {
        super(context);
    }

    public MyViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = getMeasuredHeight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            if (child.getLeft() - getPaddingLeft() == getScrollX()) {
                height = Math.max(height, child.getMeasuredHeight());
            }
        }
        setMeasuredDimension(getMeasuredWidth(), height);
    }
}
