/*
 * ScrollView that sorts its own scrolling into three states and reports them, along with raw
 * scroll positions, to a listener bound by the refresh container and to an optional extra
 * listener. Touch state does not come from this view's own touch handling but from events that the
 * bound XRefreshView forwards, and nothing is reported until bindRefreshView has set the listener.
 * Scroll changes while no finger is down, and an upward swipe on release, repost a delayed check
 * that reports the stopped state once the position has held still for 20 ms.
 */
package com.almera.jianmate.component.xRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class XScrollView extends ScrollView {

    private OnScrollListener scrollListener;

    /**
     * Minimum finger travel, in pixels, for a release to count as an upward swipe.
     */
    private int touchSlop;

    private boolean touching = false;

    private float lastTouchY;

    private int lastScrollY = 0;

    private XRefreshView refreshView;

    public XScrollView(Context context) {
        this(context, null);
    }

    public XScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * Counts as bottom when the lower edge of the visible window reaches the content range: with a
     * range of 2000 and a height of 800, any scrollY of 1200 or more is bottom.
     */
    private boolean isAtBottom() {
        return getScrollY() + getHeight() >= computeVerticalScrollRange();
    }

    /**
     * Reports the stopped state only if the position still equals lastScrollY and no finger is
     * down; any scroll in between updates lastScrollY and reposts this check, so the report comes
     * once motion has paused for the delay.
     */
    private Runnable scrollStopCheck = new Runnable() {
        @Override
        public void run() {
            if (lastScrollY == getScrollY() && !touching) {
                scrollListener.onScrollStateChanged(XScrollView.this, 0, isAtBottom());
                if (extraScrollListener != null) {
                    extraScrollListener.onScrollStateChanged(XScrollView.this, 0, isAtBottom());
                }
            }
        }
    };

    protected void bindRefreshView(XRefreshView refreshView, final OnScrollListener scrollListener) {
        this.refreshView = refreshView;
        this.scrollListener = scrollListener;
        this.refreshView.setTouchEventListener(new XRefreshView.TouchEventListener() {
            @Override
            public void onTouchEvent(MotionEvent event) {
                switch (event.getAction()) {
                    // ACTION_DOWN records the start position and falls through, so it also sets
                    // touching.
                    case MotionEvent.ACTION_DOWN:
                        lastTouchY = event.getRawY();
                    case MotionEvent.ACTION_MOVE:
                        touching = true;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        touching = false;
                        lastScrollY = getScrollY();
                        final float touchY = event.getRawY();
                        // A raw Y that shrinks by at least the slop means the finger moved up;
                        // only then is the stop check scheduled, because the content may keep
                        // flinging after release. Removing the old callback first keeps at most
                        // one check pending.
                        if (lastTouchY - touchY >= touchSlop) {
                            //上滑
                            removeCallbacks(scrollStopCheck);
                            XScrollView.this.postDelayed(scrollStopCheck, 20);
                        }
                        break;
                }
            }
        });
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (null != scrollListener) {
            // While a finger is down, any vertical change is state 1; after release it is state 2,
            // and the stop check is rescheduled from the new position.
            if (touching) {
                if (t != oldt) {
                    scrollListener.onScrollStateChanged(this, 1, isAtBottom());
                    if (extraScrollListener != null) {
                        extraScrollListener.onScrollStateChanged(this, 1, isAtBottom());
                    }
                }
            } else {
                if (t != oldt) {
                    scrollListener.onScrollStateChanged(this, 2, isAtBottom());
                    if (extraScrollListener != null) {
                        extraScrollListener.onScrollStateChanged(this, 2, isAtBottom());
                    }
                    lastScrollY = t;
                    removeCallbacks(scrollStopCheck);
                    XScrollView.this.postDelayed(scrollStopCheck, 20);
                }
            }

            // Raw positions are sent on every call, including horizontal-only changes where t
            // equals oldt.
            scrollListener.onScrollChanged2(l, t, oldl, oldt);
            if (extraScrollListener != null) {
                extraScrollListener.onScrollChanged2(l, t, oldl, oldt);
            }
        }
    }


    /**
     * 监听滑动事件
     */
    public interface OnScrollListener {
        // scrollState: 0 = stopped, 1 = scrolling while touched, 2 = scrolling without touch
        void onScrollStateChanged(ScrollView scrollView, int scrollState, boolean isBottom);

        void onScrollChanged2(int l, int t, int oldl, int oldt);
    }


    /**
     * Optional second listener, told after the bound one with the same values; passing null stops
     * it.
     */
    private OnScrollListener extraScrollListener;

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.extraScrollListener = onScrollListener;
    }
}
