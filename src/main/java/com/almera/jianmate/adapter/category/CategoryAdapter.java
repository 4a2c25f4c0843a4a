/*
 * Feeds a list of expo categories to a ListView, reusing recycled rows and setting only the title
 * text and colour. A row is highlighted when its position equals the index fixed at construction
 * or when the category's own flag is set, so more than one row can be highlighted.
 */
package com.almera.jianmate.adapter.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almera.jianmate.R;
import com.almera.jianmate.model.response.expo.ExpoCategory;

import java.util.List;

/**
 * The categories of the half-screen picker (CategorySelectActivity); the row at selectedIndex,
 * and any category marked selected, is drawn in the highlight colour.
 */
public class CategoryAdapter extends BaseAdapter {

    private final Context context;
    private final int selectedIndex;
    private final List<ExpoCategory.ExpoCategoryBean> categories;

    public CategoryAdapter(Context context, int selectedIndex, List<ExpoCategory.ExpoCategoryBean> categories) {
        this.context = context;
        this.selectedIndex = selectedIndex;
        this.categories = categories;
    }

    @Override
    public int getCount() {
        // A null list reads as zero rows rather than throwing.
        return categories == null ? 0 : categories.size();
    }

    @Override
    public ExpoCategory.ExpoCategoryBean getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.list_itemhead_category, parent, false);
        ExpoCategory.ExpoCategoryBean category = getItem(position);
        TextView title = view.findViewById(R.id.history_item_title);
        title.setText(category.name);
        boolean selected = position == selectedIndex || category.isSelected();
        // The colour is set for every row, selected or not, because a recycled view keeps the
        // colour of the row it last showed.
        title.setTextColor(context.getResources().getColor(selected ? R.color.main_red_light : R.color.normal_black));
        return view;
    }
}
