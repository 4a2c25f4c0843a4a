/*
 * Shows one row per filter category, each a TagFlowLayout of option tags where several options can
 * be selected at once. selectedFilters maps a category param to the list of chosen option ids, and
 * both the tag drawing and the click handler read and change it. A tap adds or removes the option
 * id and asks the row's tags to redraw, which highlights the chosen ones in red.
 */
package com.almera.jianmate.view.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.almera.jianmate.R;
import com.almera.jianmate.model.response.finddesign.Category;
import com.almera.jianmate.util.DrawableUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FindFilterAdapter extends BaseQuickAdapter<Category, BaseViewHolder> {

    /**
     * Keyed by category param; deselecting the last option in a category leaves the key with an
     * empty list.
     */
    private HashMap<String, List<String>> selectedFilters = new HashMap<>();

    public FindFilterAdapter(int layoutResId, @Nullable List<Category> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final Category category) {
        helper.setText(R.id.tv_filter_name, category.name);
        final TagFlowLayout tagFlowLayout = helper.itemView.findViewById(R.id.tl_filter_category);

        tagFlowLayout.setAdapter(new TagAdapter<Category.OptionList>(category.option_list) {
            @Override
            public View getView(FlowLayout parent, int position, Category.OptionList optionList) {
                TextView tv = (TextView) LayoutInflater.from(mContext)
                        .inflate(R.layout.tv_flow_layout_type2, parent, false);
                // Every tag is first set to the grey style, so a recycled tag view that was
                // selected earlier is reset.
                tv.setBackground(DrawableUtil.roundedSolidDrawable("#F5F5F5", 16));
                tv.setTextColor(Color.parseColor("#282A2D"));
                // Tags whose option id is in the list for this param get a translucent red fill
                // and red text.
                if (selectedFilters.containsKey(category.param) && selectedFilters.get(category.param).contains(category.option_list.get(position).option_id)) {
                    tv.setBackground(DrawableUtil.roundedSolidDrawable("#14EE322A", 16));
                    tv.setTextColor(Color.parseColor("#EE332A"));
                }
                tv.setText(category.option_list.get(position).text);
                return tv;
            }
        });

        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Toggles the tapped option id for this param, creating the list on first use.
                if (selectedFilters.containsKey(category.param)) {
                    if (selectedFilters.get(category.param).contains(category.option_list.get(position).option_id)) {
                        selectedFilters.get(category.param).remove(category.option_list.get(position).option_id);
                    } else {
                        selectedFilters.get(category.param).add(category.option_list.get(position).option_id);
                    }
                } else {
                    List<String> selectedResultTemp = new ArrayList<>();
                    selectedResultTemp.add(category.option_list.get(position).option_id);
                    selectedFilters.put(category.param, selectedResultTemp);
                }
                // Redraws every tag of this row so getView reapplies the highlight.
                tagFlowLayout.getAdapter().notifyDataChanged();
                return true;
            }
        });
    }

    /**
     * Returns the live map; changes made by the caller show on the next redraw.
     */
    public HashMap<String, List<String>> getSelectedFilters() {
        return selectedFilters;
    }

    /**
     * Replaces the map by reference without redrawing; the new map is read the next time rows or
     * tags are bound.
     */
    public void setSelectedFilters(HashMap<String, List<String>> selectedFilters) {
        this.selectedFilters = selectedFilters;
    }
}
