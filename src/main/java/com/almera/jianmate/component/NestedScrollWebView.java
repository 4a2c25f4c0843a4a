/*
 * A WebView that takes part in Android's nested scrolling, so that a scrolling parent can take
 * part of each vertical drag before and after the page scrolls itself. Every NestedScrollingChild
 * method is forwarded to one NestedScrollingChildHelper, which each constructor creates before
 * anything else uses it. onTouchEvent drives the exchange. A down starts a nested scroll. Each
 * move offers the delta to the parent first, works out how much the page can absorb, and reports
 * the rest. An up, a cancel or a second pointer ends it. Shifts of this view caused by the parent
 * are summed so that later event coordinates stay in one frame.
 */
package com.almera.jianmate.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

public class NestedScrollWebView extends WebView implements NestedScrollingChild {


    /**
     * Out-parameter filled by the helper with this view's shift in the window; index 1 is the
     * vertical shift read in onTouchEvent.
     */
    private final int[] childOffset = new int[2];
    /**
     * Out-parameter for dispatchNestedPreScroll that receives how much of the offered dx and dy
     * the parent consumed.
     */
    private final int[] nestedConsumed = new int[2];
    private NestedScrollingChildHelper scrollingChildHelper;
    /**
     * Y of the previous touch, corrected for parent-caused shifts; each move measures its delta
     * from it.
     */
    private int lastTouchY;
    /**
     * Running vertical shift of this view caused by the parent during the current gesture; it is
     * reset on each down.
     */
    private int nestedOffsetY;

    public NestedScrollWebView(Context context) {
        super(context);
        initNestedScrolling();
    }

    public NestedScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initNestedScrolling();
    }


    public NestedScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initNestedScrolling();
    }

    private void initNestedScrolling() {
        // The helper must exist before setNestedScrollingEnabled runs, because the override
        // forwards that call to it.
        scrollingChildHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }


    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return scrollingChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }
    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return scrollingChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }
    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return scrollingChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }
    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return scrollingChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }
    @Override
    public boolean hasNestedScrollingParent() {
        return scrollingChildHelper.hasNestedScrollingParent();
    }
    @Override
    public boolean isNestedScrollingEnabled() {
        return scrollingChildHelper.isNestedScrollingEnabled();
    }
    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        scrollingChildHelper.setNestedScrollingEnabled(enabled);
    }
    @Override
    public boolean startNestedScroll(int axes) {
        return scrollingChildHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        scrollingChildHelper.stopNestedScroll();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean returnValue = false;
        // A copy of the event that is shifted by parent offsets and fed to the WebView on moves;
        // it is recycled before returning.
        MotionEvent vtev = MotionEvent.obtain(event);
        final int action = MotionEventCompat.getActionMasked(event);
        if (action == MotionEvent.ACTION_DOWN) {
            nestedOffsetY = 0;
        }
        // Raw y is read before offsetLocation, so deltas are measured in this view's own
        // coordinates.
        final int y = (int) event.getY();
        event.offsetLocation(0, nestedOffsetY);

        switch (action) {
            case MotionEvent.ACTION_DOWN:lastTouchY = y;
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL | ViewCompat.SCROLL_AXIS_HORIZONTAL);
                returnValue = super.onTouchEvent(event);
                break;
            // A positive delta means the finger moved up: lastTouchY 500 and y 470 give deltaY 30.
            case MotionEvent.ACTION_MOVE:int deltaY = lastTouchY - y;
                // The parent gets the first pick. Its consumed part is removed from the delta, and
                // its shift is applied both to the copy and to the running total.
                if (dispatchNestedPreScroll(0, deltaY, nestedConsumed, childOffset)) {deltaY -= nestedConsumed[1];vtev.offsetLocation(0, childOffset[1]);nestedOffsetY += childOffset[1];}
                int oldY = getScrollY();
                // The next move is measured from this point, minus the latest recorded view shift.
                lastTouchY = y - childOffset[1];
                // The page cannot scroll above 0. With oldY 10 and deltaY -30, newScrollY is 0,
                // dyConsumed is -10 and dyUnconsumed is -20, which goes to the parent.
                int newScrollY = Math.max(0, oldY + deltaY);
                int dyConsumed = newScrollY - oldY;int dyUnconsumed = deltaY - dyConsumed;
                if (dispatchNestedScroll(0, dyConsumed, 0, dyUnconsumed, childOffset)) {lastTouchY -= childOffset[1];vtev.offsetLocation(0, childOffset[1]);nestedOffsetY += childOffset[1];}
                // Only let the WebView scroll itself when no nested parent took part of the gesture
                if (nestedConsumed[1] == 0 && childOffset[1] == 0) {returnValue = super.onTouchEvent(vtev);}
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A second pointer, like up or cancel, ends the nested scroll for this gesture.
                stopNestedScroll();
                returnValue = super.onTouchEvent(event);
                break;
        }
        vtev.recycle();
        return returnValue;
    }
}
