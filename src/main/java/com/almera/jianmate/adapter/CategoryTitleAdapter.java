/*
 * Supplies a vlayout section of plain text headings, one per entry of the sub-item list, each
 * showing the entry's name. The parent DelegateAdapter receives the caller's layout helper and an
 * item count fixed at construction, then inflates and binds a single TextView per position. The
 * items have no click handling.
 */
package com.almera.jianmate.adapter;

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

public class CategoryTitleAdapter extends DelegateAdapter.Adapter<CategoryTitleAdapter.CategoryTitleViewHolder> {

    private Context context;
    private LayoutHelper layoutHelper;

    private int itemCount = 0;

    private List<Categories.SubItem> subItems;

    public CategoryTitleAdapter(Context context, LayoutHelper layoutHelper, List<Categories.SubItem> subItems) {
        this.context = context;
        this.layoutHelper = layoutHelper;
        // Computed once, or 0 for a null list, so onBindViewHolder is never asked for a position
        // when no list was given.
        this.itemCount = subItems == null ? 0 : subItems.size();
        this.subItems = subItems;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public void onBindViewHolder(CategoryTitleViewHolder categoryTitleViewHolder, int i) {
        // Reads the stored list directly; positions stay in range only while the list keeps the
        // size it had at construction.
        categoryTitleViewHolder.titleView.setText(subItems.get(i).name);
    }

    @Override
    public CategoryTitleViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new CategoryTitleViewHolder(LayoutInflater.from(context).inflate(R.layout.item_category_title, viewGroup, false));
    }

    static class CategoryTitleViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;

        CategoryTitleViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_view);
        }
    }
}
