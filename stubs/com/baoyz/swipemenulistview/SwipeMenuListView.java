// Stand-in for SwipeMenuListView (baoyz, com.baoyz.swipemenulistview:library, not served):
// a ListView whose rows slide left to show a menu that a SwipeMenuCreator builds per view type;
// a tap on a menu button goes to the OnMenuItemClickListener.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * Rows open only by sliding left. The library also offers setSwipeDirection, setOnSwipeListener,
 * setOnMenuStateChangeListener and interpolator setters, which this stub does not have.
 */
public class SwipeMenuListView extends ListView {

    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_X = 1;
    private static final int TOUCH_Y = 2;

    public interface OnMenuItemClickListener {
        /** Return true to keep the menu open, false to close it. */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private final int touchSlop;
    private float downX;
    private float downY;
    private int touchState = TOUCH_NONE;
    private int startOffset;
    private SwipeMenuLayout touchView;
    private SwipeMenuLayout openedView;
    private boolean closingGesture;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    /** Opens the menu of the row at this adapter position, if the row is on screen. */
    public void smoothOpenMenu(int position) {
        View view = getChildAt(position + getHeaderViewsCount() - getFirstVisiblePosition());
        if (view instanceof SwipeMenuLayout) {
            if (openedView != null && openedView != view) {
                openedView.smoothClose();
            }
            openedView = (SwipeMenuLayout) view;
            openedView.smoothOpen();
        }
    }

    private void onDown(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        touchState = TOUCH_NONE;
        closingGesture = false;
        int position = pointToPosition((int) downX, (int) downY);
        View view = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
        touchView = view instanceof SwipeMenuLayout ? (SwipeMenuLayout) view : null;
        startOffset = touchView != null ? touchView.getOffset() : 0;
        if (openedView != null && openedView.isOpen() && openedView != touchView) {
            // A touch elsewhere only closes the open menu.
            openedView.smoothClose();
            openedView = null;
            closingGesture = true;
        }
    }

    private boolean startsSwipe(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        float dy = Math.abs(ev.getY() - downY);
        if (dy > touchSlop && dy > dx) {
            touchState = TOUCH_Y;
        } else if (dx > touchSlop && touchView != null && touchView.getMenuWidth() > 0) {
            touchState = TOUCH_X;
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                boolean intercept = super.onInterceptTouchEvent(ev);
                return closingGesture || intercept;
            case MotionEvent.ACTION_MOVE:
                if (touchState == TOUCH_X || (touchState == TOUCH_NONE && startsSwipe(ev))) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (closingGesture) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                closingGesture = false;
            }
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                if (touchState == TOUCH_NONE && startsSwipe(ev)) {
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (touchState == TOUCH_X) {
                    touchView.setOffset(startOffset + (int) (downX - ev.getX()));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchState == TOUCH_X) {
                    touchState = TOUCH_NONE;
                    if (touchView.getOffset() > touchView.getMenuWidth() / 2) {
                        touchView.smoothOpen();
                        openedView = touchView;
                    } else {
                        touchView.smoothClose();
                        if (openedView == touchView) {
                            openedView = null;
                        }
                    }
                    return true;
                }
                if (action == MotionEvent.ACTION_UP && touchState == TOUCH_NONE && startOffset > 0
                        && touchView != null) {
                    // A tap on an open row's content closes its menu instead of clicking the row.
                    touchView.smoothClose();
                    openedView = null;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private final SwipeMenuLayout.MenuClick menuClick = new SwipeMenuLayout.MenuClick() {
        @Override
        public void onItemClick(SwipeMenuLayout layout, SwipeMenu menu, int index) {
            boolean keepOpen = onMenuItemClickListener != null
                    && onMenuItemClickListener.onMenuItemClick(layout.getPosition(), menu, index);
            if (!keepOpen) {
                layout.smoothClose();
                if (openedView == layout) {
                    openedView = null;
                }
            }
        }
    };

    /** Wraps each row of the app's adapter in a SwipeMenuLayout with the menu for its type. */
    private class MenuAdapter implements WrapperListAdapter {

        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout layout;
            if (convertView instanceof SwipeMenuLayout) {
                layout = (SwipeMenuLayout) convertView;
                layout.reset();
                layout.setContentView(adapter.getView(position, layout.getContentView(), parent));
            } else {
                View content = adapter.getView(position, null, parent);
                SwipeMenu menu = new SwipeMenu(getContext());
                menu.setViewType(adapter.getItemViewType(position));
                if (menuCreator != null) {
                    menuCreator.create(menu);
                }
                layout = new SwipeMenuLayout(content, menu, menuClick);
            }
            if (layout == openedView) {
                openedView = null;
            }
            layout.setPosition(position);
            return layout;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
