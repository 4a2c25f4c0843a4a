/*
 * Helpers for span sizes: one lets a caller-supplied resolver decide each item's span in a
 * GridLayoutManager, and the other makes a staggered-grid item span every column.
 */
package com.almera.jianmate.util;

import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class RecyclerViewUtil {
    /**
     * 为 recyclerView 的 GridLayoutManager 设置由外部决定的 SpanSizeLookup
     *
     * @param adapter  adapter
     * @param recycler 使用的 recyclerView
     * @param resolver 外部 SpanSizeResolver
     */
    public static void setupGridSpanSize(RecyclerView.Adapter adapter, RecyclerView recycler, final SpanSizeResolver resolver) {
        // Runs before the lookup is read, so any lookup the adapter installs when attached is the
        // one captured as originalLookup and handed to the resolver.
        adapter.onAttachedToRecyclerView(recycler);
        RecyclerView.LayoutManager recyclerLayoutManager = recycler.getLayoutManager();

        // Any other layout manager is left untouched.
        if (recyclerLayoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerLayoutManager;
            final GridLayoutManager.SpanSizeLookup originalLookup = gridLayoutManager.getSpanSizeLookup();
            // The resolver receives the manager, the previous lookup and the position, so it can
            // fall back to originalLookup for positions it does not handle.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return resolver.resolveSpanSize(gridLayoutManager, originalLookup, position);
                }
            });
            gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
        }
    }
    /**
     * 瀑布流View或其子项设置独占一行属性
     * <p>
     * StaggeredGridLayoutManager布局时使用
     */
    public static void setFullSpan2(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Only StaggeredGridLayoutManager params carry a full-span flag; a null or other type is
        // ignored.
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams p =
                    (StaggeredGridLayoutManager.LayoutParams) lp;
            p.setFullSpan(true);
        }
    }

    public interface SpanSizeResolver {
        int resolveSpanSize(GridLayoutManager gridLayoutManager,
                            GridLayoutManager.SpanSizeLookup originalLookup,
                            int position);
    }
}
