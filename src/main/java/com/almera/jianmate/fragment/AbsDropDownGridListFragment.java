/*
 * Base for fragments that show paged data in a GridView with swipe-to-refresh and an empty-state
 * view. A pull resets the page counter to 1 and calls refreshData(). When scrolling stops with the
 * last cell on screen, loadMore() runs through LoadMoreListener. Subclasses read getPage(), step
 * the counter with advancePage, and call stopRefresh() to end the refresh state. showGrid and
 * showEmptyState switch between the grid and the empty view.
 */
package com.almera.jianmate.fragment;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.almera.jianmate.R;

public abstract class AbsDropDownGridListFragment extends AbsFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Set by onRefresh and cleared only by stopRefresh. Through isRefreshing(), subclasses can
     * tell a pull-to-refresh load apart from a load-more.
     */
    private boolean refreshing = false;

    protected SwipeRefreshLayout swipeRefreshLayout;

    private TextView emptyText;
    protected GridView gridView;
    private View emptyView;
    private ImageView emptyImage;

    private LoadMoreListener bottomListener;
    /**
     * The 1-based page number. It is reset to 1 by onRefresh and raised only by advancePage.
     */
    private int page2 = 1;
    /**
     * Written only by advancePage; it is protected so subclasses can read the result later.
     */
    protected boolean hasMore = false;

    protected void stopRefresh() {
        refreshing = false;
        swipeRefreshLayout.setRefreshing(false);
    }

    protected void showEmptyRes(@DrawableRes int imageRes, @StringRes int textRes) {
        showEmptyState(imageRes, getString(textRes));
    }

    /**
     * With lastPage 3, page2 advances 1→2→3 and then stops. This method sets hasMore to true while
     * a next page exists, to false otherwise, and returns it.
     */
    protected boolean advancePage(int lastPage) {
        if (page2 < lastPage) {
            hasMore = true;
            page2++;
        } else {
            hasMore = false;
        }
        return hasMore;
    }

    @Override
    public void onRefresh() {
        // The flag is set before refreshData() runs, so the subclass can see during that call that
        // page 1 is being reloaded.
        refreshing = true;
        page2 = 1;
        refreshData();
    }

    protected GridView getGridView() {
        return gridView;
    }

    protected int getPage() {
        return page2;
    }

    protected boolean isRefreshing() {
        return refreshing;
    }

    protected abstract void refreshData();

    protected abstract void loadMore();

    @Override
    protected int getLayoutId() {
        return 2131493131;
    }

    protected void showGrid() {
        emptyView.setVisibility(View.GONE);
        gridView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initView(View view) {
        emptyView = view.findViewById(R.id.empty_view);
        emptyText = emptyView.findViewById(R.id.empty_text);
        emptyImage = emptyView.findViewById(R.id.empty_image);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_widget);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Tints the refresh spinner with a color resource.
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(2131099836));
        gridView = view.findViewById(R.id.scroll_view);
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Checks only when scrolling comes to rest, so each fling leads to at most one
                // loadMore() instead of one per scroll frame. The last visible position equals
                // count - 1 when the final cell is on screen, for example 19 of 20 cells.
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        bottomListener.onLoadMore();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        // bottomListener stays null until this line runs. A subclass can later swap in its own
        // LoadMoreListener through setBottomListener.
        setBottomListener(new LoadMoreListener());
    }

    protected void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        gridView.setOnItemClickListener(listener);
    }

    protected void setBottomListener(LoadMoreListener listener) {
        this.bottomListener = listener;
    }

    protected void showEmptyState(@DrawableRes int img, String msg) {
        emptyView.setVisibility(View.VISIBLE);
        emptyText.setText(msg);
        emptyImage.setImageResource(img);
        gridView.setVisibility(View.GONE);
    }

    /**
     * Empty in this class, so calling it has no effect unless a subclass overrides it.
     */
    protected void setLoadMoreEnabled(boolean hasMore) {
    }

    /**
     * An inner class, so it can call the fragment's loadMore(). Subclasses can extend it to change
     * what reaching the bottom of the grid does.
     */
    protected class LoadMoreListener {
        public void onLoadMore() {
            loadMore();
        }
    }
}
