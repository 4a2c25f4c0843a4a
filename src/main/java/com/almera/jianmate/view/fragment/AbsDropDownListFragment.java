/*
 * Base fragment for a paged DropDownListView inside a SwipeRefreshLayout, with an empty-state
 * panel shown in place of the list. initContentView must run before the other helpers, since they
 * use the views it finds. A pull calls onRefresh, which sets refreshing, resets currentPage to 1
 * and calls loadListData; as results arrive, the subclass uses advancePage, setHasMoreData and
 * stopRefreshing. A click on the list's bottom footer goes to retry.
 */
package com.almera.jianmate.view.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.almera.jianmate.R;
import com.almera.jianmate.view.component.DropDownListView;

public abstract class AbsDropDownListFragment extends AbsFragment implements SwipeRefreshLayout.OnRefreshListener {
    protected DropDownListView listView;
    protected SwipeRefreshLayout swipeRefreshLayout;

    private View emptyView;
    private TextView emptyText;
    private ImageView emptyImage;
    protected boolean refreshing = false;

    protected boolean isRefreshing(){
        return refreshing;
    }

    protected int currentPage = 1;
    protected int getPage() {
        return currentPage;
    }

    /**
     * Advances only while a page remains: with totalPage 2, page 1 becomes 2 and the call returns
     * true, and a second call returns false with the page left at 2.
     */
    protected boolean advancePage(int totalPage) {
        if(currentPage < totalPage) {
            currentPage++;
            return true;
        } else {
            return false;
        }
    }

    protected DropDownListView getListView(){
        return listView;
    }

    protected void setItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    protected class RetryClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            retry();
        }
    }

    protected void showList(){
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    public abstract void retry();

    public abstract void loadListData();

    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_list_dropdown;
    }

    /**
     * Marks the bottom load as finished, then sets auto-loading and the footer style from the same
     * hasMore flag.
     */
    protected void setHasMoreData(boolean hasMore) {
        listView.setHasMore(hasMore);
        listView.onBottomComplete();
        listView.setAutoLoadOnBottom(hasMore);
        listView.setOnBottomStyle(hasMore);
    }

    protected void stopRefreshing() {
        refreshing = false;
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    protected void initContentView(View rootView) {
        emptyView = rootView.findViewById(R.id.empty);
        emptyText = (TextView) emptyView.findViewById(R.id.empty_tv);
        emptyImage = (ImageView) emptyView.findViewById(R.id.empty_img);

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.orange));

        listView = (DropDownListView) rootView.findViewById(R.id.drop_down_list);
        // The footer stays visible after the last page; the bottom listener attached below is a
        // RetryClickListener, so a click on it calls retry.
        listView.setShowFooterWhenNoMore(true);
        listView.setItemsCanFocus(true);
        listView.setOnBottomListener(new RetryClickListener());
    }

    protected void showEmpty(@DrawableRes int imgId, String errorString) {
        emptyView.setVisibility(View.VISIBLE);
        emptyText.setText(errorString);
        emptyImage.setImageResource(imgId);
        listView.setVisibility(View.GONE);
    }

    protected void hideEmpty() {
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefresh() {
        refreshing = true;
        // Reset before loadListData, so the refresh request asks for page 1.
        currentPage = 1;
        loadListData();
    }
}
