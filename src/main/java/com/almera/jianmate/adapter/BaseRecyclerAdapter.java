/*
 * Holds a list of items and a row layout id for the adapters that extend it, and stores an
 * item-click listener for them to hand to their BaseViewHolder rows.
 */
package com.almera.jianmate.adapter;

import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseRecyclerAdapter<E> extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Kept by reference, not copied; a null list counts as zero rows in getItemCount.
     */
    public List<E> items;

    @LayoutRes
    public int layoutId;
    OnItemClickListener2 itemClickListener;

    BaseRecyclerAdapter(List<E> items, @LayoutRes int layoutId) {
        this.items = items;
        this.layoutId = layoutId;
    }

    public void setOnItemClickListener(OnItemClickListener2 clickListener) {
        this.itemClickListener = clickListener;
    }

    /**
     * Has no bounds or null check, so position must fall within items.
     */
    public E getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    public interface OnItemClickListener2 {
        void onItemClick(View view, int position);
    }
}
