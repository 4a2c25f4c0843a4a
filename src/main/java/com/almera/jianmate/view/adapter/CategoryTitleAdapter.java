/*
 * Supplies a vlayout DelegateAdapter section that shows one text row per subcategory, using the
 * caller's LayoutHelper and only each item's name.
 */
package com.almera.jianmate.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.almera.jianmate.R;
import com.almera.jianmate.model.response.market.Categories;

import java.util.List;

public class CategoryTitleAdapter extends DelegateAdapter.Adapter<CategoryTitleAdapter.TitleViewHolder> {
    private Context context;
    private LayoutHelper layoutHelper;
    /**
     * Set once from the list size in the constructor. A null list gives zero rows, and later edits
     * to the list do not change this count.
     */
    private int itemCount = 0;
    private List<Categories.SubItem> items;

    public CategoryTitleAdapter(Context context, LayoutHelper layoutHelper, List<Categories.SubItem> items) {
        this.context = context;
        this.layoutHelper = layoutHelper;
        this.itemCount = (items != null ? items.size() : 0);
        this.items = items;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public void onBindViewHolder(final TitleViewHolder holder, int pos) {
        holder.title.setText(items.get(pos).name);
    }

    @NonNull
    @Override
    public TitleViewHolder onCreateViewHolder(ViewGroup view, int pos) {
        // Inflating against the parent with attachToRoot false gives the row layout params that
        // fit its parent, while leaving attachment to the RecyclerView.
        return new TitleViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_category_2, view, false));
    }

    @Override
    public int getItemCount() {
        return this.itemCount;
    }

    static class TitleViewHolder extends RecyclerView.ViewHolder {
        private TextView title;

        TitleViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.txt_title);
        }
    }
}
