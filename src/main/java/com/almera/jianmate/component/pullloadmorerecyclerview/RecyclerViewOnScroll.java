/*
 * Watches a RecyclerView that belongs to a PullLoadMoreRecyclerView and drives that view's two
 * gestures from scroll events. Swipe-to-refresh is turned off while the first fully visible item
 * is not position 0. A load-more starts when the last visible item is the adapter's final item.
 * For each of the three layout manager kinds, onScrolled first reads the first and last positions.
 * It then checks the owner's flags (push enabled, not refreshing, has more, not already loading)
 * before it calls setIsLoadMore(true) and loadMore(). Only this class sets the loading flag, and
 * only to true, so the owner must clear it before a later page can load.
 */
package com.almera.jianmate.component.pullloadmorerecyclerview;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class RecyclerViewOnScroll extends RecyclerView.OnScrollListener {
    private PullLoadMoreRecyclerView pullLoadMoreView;

    public RecyclerViewOnScroll(PullLoadMoreRecyclerView pullLoadMoreView) {
        this.pullLoadMoreView = pullLoadMoreView;
    }

    /**
     * Returns the largest entry, which is the furthest-down last position across all spans; for
     * example {7, 9, -1} gives 9. It reads index 0 first, so the array needs at least one element.
     */
    private int findMaxPosition(int[] lastPositions) {
        int maxPosition = lastPositions[0];
        for (int i = 0; i < lastPositions.length; i++) {
            if (lastPositions[i] > maxPosition) {
                maxPosition = lastPositions[i];
            }
        }
        return maxPosition;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Both stay 0 when the layout manager is none of the three kinds. Refresh then stays
        // enabled if allowed, and a load-more is possible only when itemCount is 1.
        int lastPosition = 0;
        int firstPosition = 0;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        int itemCount = layoutManager.getItemCount();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            firstPosition = gridLayoutManager.findFirstCompletelyVisibleItemPosition();
            lastPosition = gridLayoutManager.findLastCompletelyVisibleItemPosition();
            // -1 means no item is fully visible, for example when one item is taller than the
            // list. Falling back to the partly visible last item still lets load-more fire.
            if (lastPosition == -1) {
                lastPosition = gridLayoutManager.findLastVisibleItemPosition();
            }
        } else if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            firstPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
            lastPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
            if (lastPosition == -1) {
                lastPosition = linearLayoutManager.findLastVisibleItemPosition();
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            // Holds one slot per span. The same array is reused for the first positions, so
            // lastPosition has to be taken from it before it is overwritten.
            int[] into = new int[staggeredGridLayoutManager.getSpanCount()];
            staggeredGridLayoutManager.findLastCompletelyVisibleItemPositions(into);
            lastPosition = findMaxPosition(into);
            // Only span 0's first item counts here, and unlike the other layouts it need not be
            // completely visible.
            firstPosition = staggeredGridLayoutManager.findFirstVisibleItemPositions(into)[0];
        }
        // Refresh is blocked while the list is scrolled away from the top. A -1 (no fully visible
        // item) is treated the same as being at the top.
        if (firstPosition != 0 && -1 != firstPosition) {
            pullLoadMoreView.setSwipeRefreshEnable(false);
        } else if (pullLoadMoreView.getPullRefreshEnable()) {
            pullLoadMoreView.setSwipeRefreshEnable(true);
        }
        if (pullLoadMoreView.getPushRefreshEnable()) {
            if (!pullLoadMoreView.isRefresh() && pullLoadMoreView.isHasMore() && lastPosition == itemCount - 1 && !pullLoadMoreView.isLoadMore()) {
                // Requires forward motion, so a layout pass with dx = dy = 0, or scrolling back
                // up, does not start a load at the bottom.
                if (dx > 0 || dy > 0) {
                    pullLoadMoreView.setIsLoadMore(true);
                    pullLoadMoreView.loadMore();
                }
            }
        }
    }
}
