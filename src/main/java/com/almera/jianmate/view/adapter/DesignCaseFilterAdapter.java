/*
 * Draws one horizontal row of filter options as rounded chips and tracks which single option in
 * the row is selected, with "0" meaning none. convert paints each chip's background from
 * selectedOptionId and, for options linked to a sub-category, adds an up or down arrow on the
 * right. A tap updates selectedOptionId, redraws only the old and new chips, and reports the
 * choice through OnFilterSelectListener. The owner calls setCategories when the list of shown
 * categories changes, so the arrows can be redrawn.
 */
package com.almera.jianmate.view.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.almera.jianmate.R;
import com.almera.jianmate.model.response.finddesign.Category;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.util.DrawableUtil;
import com.almera.jianmate.view.fragment.DecorationCaseFragment;

import java.util.List;

public class DesignCaseFilterAdapter extends BaseQuickAdapter<Category.OptionList, BaseViewHolder> {

    /**
     * Supplies the Context used to load the arrow drawables in convert.
     */
    private DecorationCaseFragment fragment;
    private RecyclerView recyclerView;
    /**
     * Option id of the selected chip; "0" means nothing is selected, and a tap on the selected
     * chip resets it to "0".
     */
    private String selectedOptionId = "0";
    /**
     * List whose param values decide the arrow direction; DesignCaseFilterParamsAdapter passes the
     * categories it currently shows.
     */
    private List<Category> categories;
    /**
     * When false, taps on the chips are ignored.
     */
    private boolean clickEnabled = true; // 控制点击事件是否启用

    private OnFilterSelectListener listener;

    public void setOnFilterSelectListener(OnFilterSelectListener listener) {
        this.listener = listener;
    }

    public DesignCaseFilterAdapter(int layoutResId, DecorationCaseFragment designCaseFragment, @Nullable List<Category.OptionList> data, RecyclerView recyclerView, List<Category> categories) {
        super(layoutResId, data);
        this.categories = categories;
        this.fragment = designCaseFragment;
        this.recyclerView = recyclerView;
    }

    @Override
    protected void convert(BaseViewHolder helper, final Category.OptionList optionList) {
        helper.setText(R.id.cl_filter_option, optionList.text);
        final TextView tvOption = helper.itemView.findViewById(R.id.cl_filter_option);
        // The selected chip gets the grey #F5F5F5 fill and every other chip gets white; both use a
        // 14 corner radius.
        if (selectedOptionId.equals(optionList.option_id)) {
            tvOption.setBackground(DrawableUtil.roundedSolidDrawable("#F5F5F5", 14));
        } else {
            tvOption.setBackground(DrawableUtil.roundedSolidDrawable("#FFFFFF", 14));
        }

        // 在文字右侧添加子目录标识ic_down或ic_up
        if (optionList.relation_category != null && optionList.relation_category.length() > 0) {
            // The arrow points up when the linked sub-category is among the listed categories,
            // which means it is expanded, and down otherwise.
            boolean isDropdown = false;
            for (int i = 0; i < categories.size(); i++) {
                if (optionList.relation_category.equals(categories.get(i).param)) {
                    isDropdown = true;
                }
            }
            if (isDropdown) {
                Drawable dropdownIcon = fragment.getContext().getResources().getDrawable(R.drawable.ic_up);
                dropdownIcon.setBounds(0, 0, dropdownIcon.getMinimumWidth(), dropdownIcon.getMinimumHeight());
                tvOption.setCompoundDrawables(null, null, dropdownIcon, null);
                tvOption.setCompoundDrawablePadding(DimenUtils.dpIntToPx(3));
            } else {
                Drawable dropdownIcon = fragment.getContext().getResources().getDrawable(R.drawable.ic_down);
                dropdownIcon.setBounds(0, 0, dropdownIcon.getMinimumWidth(), dropdownIcon.getMinimumHeight());
                tvOption.setCompoundDrawables(null, null, dropdownIcon, null);
                tvOption.setCompoundDrawablePadding(DimenUtils.dpIntToPx(3));
            }
        } else {
            // Options without a linked sub-category clear the icon, so a recycled view keeps no
            // arrow from an earlier bind.
            tvOption.setCompoundDrawables(null, null, null, null);
        }

        tvOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!clickEnabled) {
                    return;
                }
                //点击搜索条件后设置背景色为#F5F5F5 返回上一个选项的位置
                int oldPosition = 0;
                if (CheckUtil.isNotEmpty(selectedOptionId)) {
                    for (int i = 0; i < getData().size(); i++) {
                        if (getData().get(i).option_id.equals(selectedOptionId)) {
                            oldPosition = i;
                        }
                    }
                }
                int newPosition = 0;
                for (int i = 0; i < getData().size(); i++) {
                    if (getData().get(i).option_id.equals(optionList.option_id)) {
                        newPosition = i;
                    }
                }
                // A tap on the option that is already selected clears the selection, redraws row 0
                // and the tapped row, and reports ("0", "") to the listener.
                if (selectedOptionId.equals(optionList.option_id)) {
                    selectedOptionId = "0";
                    notifyItemChanged(0);
                    notifyItemChanged(newPosition);
                    if (listener != null) {
                        listener.onOptionSelected("0", "");
                    }
                } else {
                    // Otherwise the tapped option becomes the selection; both the previous row and
                    // the new row are redrawn so only one chip stays grey.
                    selectedOptionId = optionList.option_id;
                    notifyItemChanged(oldPosition);
                    notifyItemChanged(newPosition);
                    if (listener != null) {
                        listener.onOptionSelected(optionList.option_id, optionList.relation_category);
                    }
                }
            }
        });
    }

    /**
     * Receives the tapped option id and its relation_category, or ("0", "") when the selection is
     * cleared.
     */
    public interface OnFilterSelectListener {
        void onOptionSelected(String optionId, String param);
    }

    /**
     * Replaces the category list and redraws every row so each arrow matches the new expanded
     * state.
     */
    public void setCategories(List<Category> categories) {
        this.categories = categories;
        for (int i = 0; i < getData().size(); i++) {
            notifyItemChanged(i);
        }
    }

    public void setClickEnabled(boolean clickEnabled) {
        this.clickEnabled = clickEnabled;
    }

    /**
     * Changes only the field without redrawing, so it is meant to be called before the rows are
     * bound.
     */
    public void setSelectedOptionId(String selectedOptionId) {
        this.selectedOptionId = selectedOptionId;
    }
}
