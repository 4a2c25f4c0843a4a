/*
 * Shows each wrapped category's name in one grid cell, coloured by the wrapper's selection flag;
 * the adapter keeps no selection of its own, so the caller changes the flags and refreshes.
 */
package com.almera.jianmate.adapter;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.almera.jianmate.R;
import com.almera.jianmate.model.response.Wrapper;
import com.almera.jianmate.model.response.market.SalesProducts;

import java.util.List;

/**
 * The expanded grid of a sales promotion's categories; the selected one is shown in red.
 */
public class SalesCategoryGridAdapter extends BaseQuickAdapter<Wrapper<SalesProducts.SalesProductsInfo.CatBean>, BaseViewHolder> {

    public SalesCategoryGridAdapter(List<Wrapper<SalesProducts.SalesProductsInfo.CatBean>> data) {
        super(R.layout.item_sales_category_grid, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Wrapper<SalesProducts.SalesProductsInfo.CatBean> item) {
        TextView name = helper.getView(R.id.sales_category_name);
        name.setText(item.getWrapper().name);
        // Both colours are set on every bind because a recycled cell may still carry the other
        // one.
        name.setTextColor(ContextCompat.getColor(name.getContext(), item.isSelected() ? R.color.app_red : R.color.main_black));
    }
}
