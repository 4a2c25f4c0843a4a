/*
 * Base fragment for a paged, pull-to-refresh grid that shows an empty-state panel in place of the
 * grid. initContentView finds the empty panel, the SwipeRefreshLayout and the GridView, and must
 * run before any show, refresh or stop helper, since those use the fields it sets. A pull calls
 * onRefresh, which marks refreshing, resets the page to 1 and calls refreshData; the subclass
 * calls stopRefresh when the data arrives. When scrolling comes to rest on the last item, the
 * LoadMoreHandler calls loadMore, and advancePage moves the page counter forward against the last
 * page.
 */
package com.almera.jianmate.view.fragment;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.almera.jianmate.R;

public abstract class AbsDropDownGridListFragment extends AbsFragment implements SwipeRefreshLayout.OnRefreshListener {

    private View emptyView;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected GridView gridView;

    private TextView emptyText;
    private ImageView emptyImage;

    protected abstract void refreshData();

    protected abstract void loadMore();

    /**
     * Set at the end of initContentView; the scroll listener reads it on each idle event, so a
     * later setLoadMoreHandler call redirects bottom events.
     */
    private LoadMoreHandler loader;

    /**
     * The default handler forwards to the subclass's loadMore; a subclass can pass its own
     * subclass of it to setLoadMoreHandler.
     */
    protected class LoadMoreHandler {
        public void onBottomReached() {
            loadMore();
        }
    }

    @Override
    protected void initContentView(View rootView) {
        emptyView = rootView.findViewById(R.id.empty);
        emptyText = (TextView) emptyView.findViewById(R.id.empty_tv);
        emptyImage = (ImageView) emptyView.findViewById(R.id.empty_img);

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.orange));

        gridView = rootView.findViewById(R.id.drop_down_list);
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Fires only when the scroll stops with the last adapter item on screen; for
                // example, with 20 items, a last visible position of 19 equals the count minus
                // one.
                if (scrollState == SCROLL_STATE_IDLE && absListView.getLastVisiblePosition()
                        == absListView.getCount() - 1) {
                    loader.onBottomReached();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {

            }
        });
        setLoadMoreHandler(new LoadMoreHandler());
    }

    protected void setLoadMoreHandler(LoadMoreHandler loadMore) {
        loader = loadMore;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_grid_list_dropdown;
    }

    @Override
    public void onRefresh() {
        // The page goes back to 1 before refreshData, so the subclass reads getPage() as 1 and can
        // replace the data rather than append to it.
        refreshing = true;
        page2 = 1;
        refreshData();
    }

    // ---- joined from the older copy (fragment/AbsDropDownGridListFragment) ----

    private boolean refreshing = false;
    private int page2 = 1;
    protected boolean hasMore = false;

    /**
     * Subclasses call this once refreshData finishes; until then the spinner stays on and
     * isRefreshing stays true.
     */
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
        // At or past the last page, including a lastPage of 0 or below, page2 does not change and
        // hasMore becomes false.
        if (page2 < lastPage) {
            hasMore = true;
            page2++;
        } else {
            hasMore = false;
        }
        return hasMore;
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

    protected void showGrid() {
        emptyView.setVisibility(View.GONE);
        gridView.setVisibility(View.VISIBLE);
    }

    protected void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        gridView.setOnItemClickListener(listener);
    }

    /**
     * showGrid and showEmptyState swap the same two views, so exactly one of the grid and the
     * empty panel is visible after either call.
     */
    protected void showEmptyState(@DrawableRes int img, String msg) {
        emptyView.setVisibility(View.VISIBLE);
        emptyText.setText(msg);
        emptyImage.setImageResource(img);
        gridView.setVisibility(View.GONE);
    }

    protected void setLoadMoreEnabled(boolean hasMore) {
    }
}
