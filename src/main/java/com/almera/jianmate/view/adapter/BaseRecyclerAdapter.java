/*
 * Base for adapters that keep their rows in a public list with a single layout id, leaving view
 * creation and binding to subclasses.
 */
package com.almera.jianmate.view.adapter;

import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseRecyclerAdapter<E> extends RecyclerView.Adapter<BaseViewHolder> {

    public List<E> items;

    @LayoutRes
    public int layoutId;

    OnItemClickListener2 itemClickListener;

    BaseRecyclerAdapter(List<E> items, @LayoutRes int layoutId) {
        // The list is kept as given, not copied; null is allowed and counts as zero rows.
        this.items = items;
        this.layoutId = layoutId;
    }

    public void setOnItemClickListener(OnItemClickListener2 itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public E getItem(int pos) {
        // Requires a non-null list and a position inside it.
        return items.get(pos);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    interface OnItemLongClickListener {
        void onItemLongClick(View v, int position);
    }

    public interface OnItemClickListener2 {
        void onItemClick(View v, int position);
    }
}
