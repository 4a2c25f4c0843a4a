/*
 * A ViewPager whose swiping stays off until setPagingEnabled(true): while disabled, it never
 * intercepts touches and consumes its own without scrolling.
 */
package com.almera.jianmate.component;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HomeViewPager extends ViewPager {

    /**
     * Defaults to false, so a new pager does not page by swipe.
     */
    private boolean pagingEnabled;

    public HomeViewPager(Context context) {
        super(context);
    }

    public HomeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return pagingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // paging disabled: consume the touch without scrolling
        return !pagingEnabled || super.onTouchEvent(ev);
    }

    public void setPagingEnabled(boolean enable) {
        pagingEnabled = enable;
    }
}
