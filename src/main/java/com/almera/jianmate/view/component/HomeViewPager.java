/*
 * A ViewPager whose swipe paging stays off until setPagingEnabled(true) is called, since
 * pagingEnabled starts as false.
 */
package com.almera.jianmate.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class HomeViewPager extends ViewPager {
    public HomeViewPager(Context context) {
        super(context);
    }

    public HomeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return pagingEnabled && super.onInterceptTouchEvent(ev);

    }

    private boolean pagingEnabled;

    public boolean onTouchEvent(MotionEvent ev) {
        // When paging is off, touches are still consumed here but never reach ViewPager's drag
        // handling, so the page does not change.
        return !pagingEnabled || super.onTouchEvent(ev);
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }
}
