/*
 * Draws sale category tabs from wrapped categories, showing each category's name and marking a tab
 * whose wrapper reports selected with darker name and indicator colors. Selection is only read
 * here from the wrappers. To move it, the caller must update the wrappers and refresh the adapter.
 */
package com.almera.jianmate.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.almera.jianmate.R;
import com.almera.jianmate.model.response.Wrapper;
import com.almera.jianmate.model.response.market.SalesProducts;

public class SalesTabAdapter extends BaseQuickAdapter<Wrapper<SalesProducts.SalesProductsInfo.CatBean>, BaseViewHolder> {

    public SalesTabAdapter() {
        super(R.layout.item_sales_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, Wrapper<SalesProducts.SalesProductsInfo.CatBean> item) {
        TextView tvName = helper.getView(R.id.sales_tab_name);
        tvName.setText(item.getWrapper().name);
        View ivIndicator = helper.getView(R.id.sales_tab_indicator);
        // Both branches set both the name and the indicator color, so a recycled tab view never
        // keeps the previous tab's styling.
        if (item.isSelected()) {
            tvName.setTextColor(tvName.getResources().getColor(R.color.primary333333));
            ivIndicator.setBackgroundColor(ivIndicator.getResources().getColor(R.color.primary333333));
        } else {
            tvName.setTextColor(tvName.getResources().getColor(R.color.primary666666));
            ivIndicator.setBackgroundColor(ivIndicator.getResources().getColor(R.color.dividerLine));
        }
    }
}
