/*
 * Renders category tabs from CatBean items wrapped with a selection flag, showing the category
 * name and a vertical bar whose colors mark the selected tab.
 */
package com.almera.jianmate.view.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.almera.jianmate.R;
import com.almera.jianmate.model.response.Wrapper;
import com.almera.jianmate.model.response.market.SalesProducts;

public class SalesTabAdapter extends BaseQuickAdapter<Wrapper<SalesProducts.SalesProductsInfo.CatBean>, BaseViewHolder> {

    public SalesTabAdapter() {
        super(R.layout.view_item_salestab);
    }

    @Override
    protected void convert(BaseViewHolder helper, Wrapper<SalesProducts.SalesProductsInfo.CatBean> item) {
        TextView tv_salestab = helper.getView(R.id.tv_salestab);
        tv_salestab.setText(item.getWrapper().name);
        View vert = helper.getView(R.id.vert);
        // Both branches set the text color and the bar color, so a recycled row never keeps the
        // highlight of an earlier tab.
        if (item.isSelected()) {
            tv_salestab.setTextColor(tv_salestab.getResources().getColor(R.color.color_tab_pressed));
            vert.setBackgroundColor(vert.getResources().getColor(R.color.color_tab_pressed));
        } else {
            tv_salestab.setTextColor(tv_salestab.getResources().getColor(R.color.color_tab_normal));
            // An unselected tab's bar uses the split background color, which blends it into the
            // divider.
            vert.setBackgroundColor(vert.getResources().getColor(R.color.color_split_bg));
        }
    }
}
