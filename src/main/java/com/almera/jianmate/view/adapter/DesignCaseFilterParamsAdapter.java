/*
 * Shows one row per filter category, each holding its own horizontal DesignCaseFilterAdapter of
 * options, and lets linked sub-category rows open and close under their parent. selectedValues
 * maps each category param to its chosen option id and is handed back to each new inner adapter,
 * so a rebind keeps the selection. A choice on an option with a relation_category only expands or
 * collapses that child row. Any other choice first collapses the open children of its own row,
 * then records the value and calls fragment.applyFilter. setCategories must supply the full
 * category list before any linked option is tapped.
 */
package com.almera.jianmate.view.adapter;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.almera.jianmate.R;
import com.almera.jianmate.model.response.finddesign.Category;
import com.almera.jianmate.view.fragment.DecorationCaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DesignCaseFilterParamsAdapter extends BaseQuickAdapter<Category, BaseViewHolder> {
    private DecorationCaseFragment fragment;
    /**
     * Full set of categories, including hidden ones, searched by param whenever a child row has to
     * be found; getData() holds only the rows on screen.
     */
    private List<Category> categories;
    private boolean clickEnabled = true; // 控制点击事件是否启用

    // 存储当前选中的选项 ID
    private Map<String, String> selectedValues = new HashMap<>();
    // 存储展开的条目
    private List<String> expandedParams = new ArrayList<>();

    /**
     * Maps each expanded child param to the param of the row that opened it, so a new choice in
     * that parent can collapse it.
     */
    private Map<String, String> childToParent = new HashMap<>();

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    public void setClickEnabled(boolean clickEnabled) {
        this.clickEnabled = clickEnabled;
    }

    public DesignCaseFilterParamsAdapter(int layoutResId, @Nullable List<Category> data, DecorationCaseFragment fragment) {
        super(layoutResId, data);
        this.fragment = fragment;
    }

    @Override
    protected void convert(BaseViewHolder helper, Category category) {
        // 根据visible字段的值确定是否显示条目
        if (category.visible == 1) {
            helper.itemView.setVisibility(View.VISIBLE);
        } else {
            helper.itemView.setVisibility(View.GONE);
        }
        final RecyclerView recyclerView = helper.itemView.findViewById(R.id.rec_design_case_filter_params);
        recyclerView.setLayoutManager(new LinearLayoutManager(fragment.getContext(), RecyclerView.HORIZONTAL, false));
        // A new inner adapter is built on every bind and given getData(), so its arrows reflect
        // the rows now on screen.
        final DesignCaseFilterAdapter designCaseFilterAdapter = new DesignCaseFilterAdapter(R.layout.item_design_case_filter, fragment, category.option_list, recyclerView, getData());
        recyclerView.setAdapter(designCaseFilterAdapter);
        designCaseFilterAdapter.setClickEnabled(clickEnabled); // 设置是否启用点击事件
        // Restores this row's saved choice, or "0" when nothing has been chosen for its param.
        designCaseFilterAdapter.setSelectedOptionId(selectedValues.get(category.param) == null ? "0" : selectedValues.get(category.param));
        designCaseFilterAdapter.setOnFilterSelectListener(new DesignCaseFilterAdapter.OnFilterSelectListener() {
            @Override
            public void onOptionSelected(String optionId, String relation_category) {
                // Options linked to a sub-category flip that category's visible flag instead of
                // applying a filter. For example, if a "style" option links to "sub", the first
                // tap sets sub's visible from 0 to 1, records sub under style in childToParent and
                // appends the sub row at the end; a second tap sets it back to 0 and removes the
                // row.
                if (relation_category != null && relation_category.length() > 0) {
                    //记录上一次选择的值
                    selectedValues.put(category.param, optionId);
                    //同时显示或者隐藏下级目录
                    for (int i = 0; i < categories.size(); i++) {
                        if (relation_category.equals(categories.get(i).param)) {
                            categories.get(i).visible = categories.get(i).visible == 1 ? 0 : 1;
                            if (expandedParams.contains(relation_category)) {
                                // 如果当前参数已经展开，根据visible的值决定是收起还是保持展开
                                if (categories.get(i).visible == 0) {
                                    //remove掉这个选项
                                    expandedParams.remove(relation_category);
                                    childToParent.remove(relation_category);
                                    // The child row's position is looked up in the shown list.
                                    int pos = getData().indexOf(categories.get(i));
                                    if (pos >= 0) {
                                        getData().remove(pos);
                                        notifyItemRemoved(pos);
                                        // The inner adapter is told about the new shown list so
                                        // the tapped chip's arrow flips.
                                        designCaseFilterAdapter.setCategories(getData());
                                    }
                                }
                            } else {
                                // 如果当前参数未展开，根据visible的值决定是否展开
                                if (categories.get(i).visible == 1) {
                                    expandedParams.add(relation_category);
                                    childToParent.put(relation_category, category.param); // 记录子 param 对应的父 param
                                    // A child row is always appended after every shown row,
                                    // whatever position its parent has.
                                    getData().add(categories.get(i));
                                    notifyItemInserted(getData().size() - 1);
                                    designCaseFilterAdapter.setCategories(getData());
                                }
                            }
                        }
                    }
                } else {
                    //如果不在展开的条目里 就要让跟它关联的其他条目全部收起
                    if (!expandedParams.contains(category.param)) {
                        List<String> collapsedParams = new ArrayList<>();
                        for (int i = 0; i < categories.size(); i++) {
                            for (int j = 0; j < expandedParams.size(); j++) {
                                // 检查展开条目的父 param 是否匹配
                                if (childToParent.containsKey(expandedParams.get(j)) && childToParent.get(expandedParams.get(j)).equals(category.param)) {
                                    if (categories.get(i).param.equals(expandedParams.get(j))) {
                                        categories.get(i).visible = 0;
                                        collapsedParams.add(categories.get(i).param);
                                        int pos = getData().indexOf(categories.get(i));
                                        if (pos >= 0) {
                                            getData().remove(pos);
                                            notifyItemRemoved(pos);
                                            designCaseFilterAdapter.setCategories(getData());
                                        }
                                    }
                                    if (selectedValues.containsKey(expandedParams.get(j))) {
                                        selectedValues.remove(expandedParams.get(j));
                                    }
                                }
                            }
                        }
                        // Every collapsed child param is removed from expandedParams.
                        expandedParams.removeAll(collapsedParams);
                    }
                    //记录上一次选择的值
                    selectedValues.put(category.param, optionId);
                    // Only this branch asks the fragment to filter, passing the live map of param
                    // to option id.
                    fragment.applyFilter(selectedValues);
                }
            }
        });
    }
}
