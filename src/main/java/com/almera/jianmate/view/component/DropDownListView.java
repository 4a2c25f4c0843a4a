/*
 * Drives one TextView footer under the rows from four flags and a loading latch. A footer click in
 * bottom style with more to load goes through loadBottom, and so does a scroll that shows the last
 * row while auto loading is on; loadBottom latches and calls the bottom listener with the footer.
 * The caller then calls setHasMore as needed and onBottomComplete to release the latch. Each
 * setter that changes the footer runs updateFooter.
 */
package com.almera.jianmate.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.almera.jianmate.R;
import com.almera.jianmate.util.DimenUtils;

/**
 * ListView with a "load more" footer at its bottom. A click on the footer, or reaching the last
 * row while auto loading is on, calls the bottom listener once until onBottomComplete.
 */
public class DropDownListView extends ListView implements AbsListView.OnScrollListener {
    private TextView footer;
    private OnClickListener onBottomListener;
    private boolean hasMore = true;
    private boolean autoLoadOnBottom = false;
    private boolean bottomStyle = true;
    private boolean showFooterWhenNoMore = false;
    /**
     * Set by loadBottom and cleared only by onBottomComplete; while it is true no further load
     * starts.
     */
    private boolean loading = false;

    public DropDownListView(Context context) {
        super(context);
        init(context);
    }

    public DropDownListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DropDownListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setMinHeight(DimenUtils.dpIntToPx(44));
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomStyle && hasMore) {
                    loadBottom();
                }
            }
        });
        // isSelectable false keeps the footer from being a selectable list row; its own click
        // listener handles taps.
        addFooterView(footer, null, false);
        setOnScrollListener(this);
        updateFooter();
    }

    public void setOnBottomListener(OnClickListener listener) {
        onBottomListener = listener;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        updateFooter();
    }

    public void setAutoLoadOnBottom(boolean autoLoadOnBottom) {
        this.autoLoadOnBottom = autoLoadOnBottom;
    }

    /**
     * true: the footer offers to load more on a click; false: it shows that nothing more comes.
     */
    public void setOnBottomStyle(boolean bottomStyle) {
        this.bottomStyle = bottomStyle;
        updateFooter();
    }

    public void setShowFooterWhenNoMore(boolean showFooterWhenNoMore) {
        this.showFooterWhenNoMore = showFooterWhenNoMore;
        updateFooter();
    }

    /**
     * Ends a bottom load so the next click or scroll to the bottom can start another.
     */
    public void onBottomComplete() {
        loading = false;
        updateFooter();
    }

    private void loadBottom() {
        if (loading || onBottomListener == null) {
            return;
        }
        // Latched before calling out, so a scroll event raised during the callback cannot start a
        // second load.
        loading = true;
        updateFooter();
        onBottomListener.onClick(footer);
    }

    private void updateFooter() {
        // Loading wins; otherwise hasMore true with bottomStyle false still shows the no-more
        // text.
        if (loading) {
            footer.setText(R.string.drop_down_list_loading);
        } else if (hasMore && bottomStyle) {
            footer.setText(R.string.drop_down_list_more);
        } else {
            footer.setText(R.string.drop_down_list_no_more);
        }
        // With nothing more the footer hides unless showFooterWhenNoMore is set.
        footer.setVisibility(hasMore || showFooterWhenNoMore ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // totalItemCount counts the footer, so first 10 plus visible 8 reaching total 18 means the
        // footer is on screen and a load starts.
        if (autoLoadOnBottom && hasMore && visibleItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadBottom();
        }
    }
}
