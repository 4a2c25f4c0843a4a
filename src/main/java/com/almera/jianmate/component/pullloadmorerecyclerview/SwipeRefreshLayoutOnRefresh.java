/*
 * Passes a swipe-to-refresh gesture on to the PullLoadMoreRecyclerView. It marks the view as
 * refreshing before calling refresh(), so further gestures during a refresh are ignored until the
 * owner clears the flag.
 */
package com.almera.jianmate.component.pullloadmorerecyclerview;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class SwipeRefreshLayoutOnRefresh implements SwipeRefreshLayout.OnRefreshListener {
    private PullLoadMoreRecyclerView pullLoadMoreView;

    public SwipeRefreshLayoutOnRefresh(PullLoadMoreRecyclerView pullLoadMoreView) {
        this.pullLoadMoreView = pullLoadMoreView;
    }

    @Override
    public void onRefresh() {
        if (!pullLoadMoreView.isRefresh()) {
            pullLoadMoreView.setIsRefresh(true);
            pullLoadMoreView.refresh();
        }
    }
}
