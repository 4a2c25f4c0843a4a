package com.almera.jianmate.component.xRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * Pull-to-refresh container that XScrollView binds to: every touch event that reaches it is
 * passed to the touch listener first, then dispatched as usual.
 */
public class XRefreshView extends LinearLayout {

    private TouchEventListener touchEventListener;

    public XRefreshView(Context context) {
        super(context);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchEventListener(TouchEventListener touchEventListener) {
        this.touchEventListener = touchEventListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchEventListener != null) {
            touchEventListener.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface TouchEventListener {
        void onTouchEvent(MotionEvent event);
    }
}
