/*
 * Passes each scroll change of this NestedScrollView to the one listener a host sets, after the
 * base class has handled the change.
 */
package com.almera.jianmate.view.component.scrollview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * ScrollView that reports every scroll change to one listener (null removes it).
 */
public class ScrollListenerScrollView extends NestedScrollView {
    private OnCustomerScrollChangeListener listener;

    public ScrollListenerScrollView(Context context) {
        super(context);
    }

    public ScrollListenerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollListenerScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnCustomerScrollChangeListener(OnCustomerScrollChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The values are the new and previous horizontal and vertical scroll offsets, in px. With
        // no listener set, the change goes only to the base class.
        if (listener != null) {
            listener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public interface OnCustomerScrollChangeListener {
        void onScrollChanged(int left, int top, int oldLeft, int oldTop);
    }
}
