/*
 * Adapts an inner RecyclerView adapter so header views come before its items and footer views
 * after them. Positions are laid out as headers, then inner items, then footers. Header and footer
 * positions get their own view types, taken from the sparse-array keys. Every other position is
 * shifted by the header count and passed to the inner adapter for its type, holder creation and
 * binding. On grid layouts, header and footer types are given the full span width, while inner
 * items keep the span size of the lookup already in place.
 */
package com.almera.jianmate.view.adapter.baselistadapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.almera.jianmate.util.RecyclerViewUtil;

/**
 * Wraps an adapter and adds header and footer views around its items.
 */

public class HeaderAndFooterWrapper<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Keyed by view type: each header gets 100000 plus its insertion index, and that key is the
     * type reported for its position.
     */
    private SparseArrayCompat<View> headers = new SparseArrayCompat<>();
    private SparseArrayCompat<View> footers = new SparseArrayCompat<>();

    private RecyclerView.Adapter innerAdapter;

    public HeaderAndFooterWrapper(RecyclerView.Adapter adapter) {
        this.innerAdapter = adapter;
    }

    private int getInnerItemCount() {
        return innerAdapter.getItemCount();
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + getFooterCount() + getInnerItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            // Header p is reported with the key at index p, so with two headers, positions 0 and 1
            // have types 100000 and 100001.
            return headers.keyAt(position);
        }
        if (isFooterPosition(position)) {
            // The footer index is the position less the header and inner counts.
            return footers.keyAt(position - getHeaderCount() - getInnerItemCount());
        }
        return innerAdapter.getItemViewType(position - getHeaderCount());
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Header and footer types span the whole row. Other positions use the lookup that was
        // already set, or 1 when there was none.
        RecyclerViewUtil.setupGridSpanSize(innerAdapter, recyclerView, new RecyclerViewUtil.SpanSizeResolver() {
            @Override
            public int resolveSpanSize(GridLayoutManager layoutManager, GridLayoutManager.SpanSizeLookup oldLookup, int position) {
                int type = getItemViewType(position);
                if (headers.get(type) != null) {
                    return layoutManager.getSpanCount();
                } else if (footers.get(type) != null) {
                    return layoutManager.getSpanCount();
                }
                if (oldLookup != null) {
                    return oldLookup.getSpanSize(position);
                }
                return 1;
            }
        });
    }

    /**
     * Header and footer views are fixed, so their holders are not bound. For inner positions the
     * header count is subtracted: with two headers, position 3 binds inner item 1.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeaderPosition(position)) {
            return;
        }
        if (isFooterPosition(position)) {
            return;
        }
        innerAdapter.onBindViewHolder(holder, position - getHeaderCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inner view types must not equal a header or footer key, or the inner adapter would never
        // be asked to create that holder.
        if (headers.get(viewType) != null) {
            RecyclerView.ViewHolder viewHolder = new RecyclerView.ViewHolder(headers.get(viewType)) { };
            // Headers are forced to full width and wrap their content height.
            headers.get(viewType).setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return viewHolder;

        } else if (footers.get(viewType) != null) {
            return new RecyclerView.ViewHolder(footers.get(viewType)) { };
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // The inner adapter is told about every attached holder, including header and footer
        // holders it did not create.
        innerAdapter.onViewAttachedToWindow(holder);
        int position = holder.getLayoutPosition();
        // Header and footer holders are given full span through RecyclerViewUtil.
        if (isHeaderPosition(position) || isFooterPosition(position)) {
            RecyclerViewUtil.setFullSpan2(holder);
        }
    }

    private boolean isFooterPosition(int position) {
        return position >= getHeaderCount() + getInnerItemCount();
    }

    private boolean isHeaderPosition(int position) {
        return position < getHeaderCount();
    }

    public void addHeaderView(View view) {
        // Keys grow with the header count, so each added header gets a new view type and appears
        // after the earlier ones.
        headers.put(headers.size() + 100000, view);
    }

    public int getHeaderCount() {
        return headers.size();
    }

    /**
     * Returns the same value as getHeaderCount.
     */
    public int getHeadersCount() {
        return getHeaderCount();
    }

    public int getFooterCount() {
        return footers.size();
    }
}
