/*
 * Base for fragments that show paged data in a DropDownListView with swipe-to-refresh and an
 * empty-state view. onRefresh resets page3 to 1 and calls refreshData(), and the list's bottom
 * listener calls loadMore(). advancePage steps page3 and reports whether another page exists.
 * setLoadMoreEnabled turns that result into the list's footer and auto-load state.
 */
package com.almera.jianmate.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.almera.jianmate.R;
import com.almera.jianmate.component.DropDownListView;

public abstract class AbsDropDownListFragment extends AbsFragment implements SwipeRefreshLayout.OnRefreshListener {
    protected boolean refreshing = false;
    /**
     * The 1-based page number. It is protected, so subclasses can read or set it directly as well
     * as through advancePage and onRefresh.
     */
    protected int page3 = 1;
    protected SwipeRefreshLayout swipeRefreshLayout;

    private TextView emptyText;
    protected DropDownListView listView;
    private View emptyView;
    private ImageView emptyImage;


    protected void stopRefresh() {
        refreshing = false;
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Unlike the grid version, this keeps no hasMore field. For example, with totalPage 3 and
     * page3 at 2 it moves to 3 and returns true; the next call returns false and leaves page3 at
     * 3.
     */
    protected boolean advancePage(int totalPage) {
        if (page3 < totalPage) {
            page3++;
            return true;
        }
        return false;
    }

    @Override
    public void onRefresh() {
        // Setting refreshing before refreshData() lets the subclass see during that call that page
        // 1 is being reloaded.
        refreshing = true;
        page3 = 1;
        refreshData();
    }

    protected DropDownListView getListView() {
        return listView;
    }

    protected int getPage() {
        return page3;
    }

    protected boolean isRefreshing() {
        return refreshing;
    }

    public abstract void refreshData();

    public abstract void loadMore();

    @Override
    protected int getLayoutId() {
        return 2131493132;
    }

    protected void showList() {
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initView(View view) {
        emptyView = view.findViewById(R.id.empty_view);
        emptyText = emptyView.findViewById(R.id.empty_text);
        emptyImage = emptyView.findViewById(R.id.empty_image);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_widget);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(2131099836));
        listView = view.findViewById(R.id.scroll_view);
        // Keeps the footer visible after the last page. Allows focusable views inside rows to take
        // focus.
        listView.setShowFooterWhenNoMore(true);
        listView.setItemsCanFocus(true);
        // The list's bottom callback is a click listener whose onClick calls loadMore().
        listView.setOnBottomListener(new RetryClickListener());
    }

    /**
     * Unlike showList, this leaves the empty view as it is.
     */
    protected void showListOnly() {
        listView.setVisibility(View.VISIBLE);
    }

    protected void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    protected void showEmptyState(@DrawableRes int img, String msg) {
        emptyView.setVisibility(View.VISIBLE);
        emptyText.setText(msg);
        emptyImage.setImageResource(img);
        listView.setVisibility(View.GONE);
    }

    /**
     * All four calls take the same flag, so the list's more-state, bottom completion, auto-load
     * and footer style stay in line with each other.
     */
    protected void setLoadMoreEnabled(boolean hasMore) {
        listView.setHasMore(hasMore);
        listView.onBottomComplete();
        listView.setAutoLoadOnBottom(hasMore);
        listView.setOnBottomStyle(hasMore);
    }

    protected class RetryClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            loadMore();
        }
    }
}
