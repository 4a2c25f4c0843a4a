/*
 * Shows decoration categories, each row holding the category name and a nested vertical list of
 * its entries rendered by AllHouseAdapter.
 */
package com.almera.jianmate.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.almera.jianmate.R;
import com.almera.jianmate.model.response.bill.DecorationInfo;

import java.util.List;

public class AllHouseCatoryAdapter extends BaseQuickAdapter<DecorationInfo.CatoryBean, BaseViewHolder> {
    public AllHouseCatoryAdapter(@Nullable List<DecorationInfo.CatoryBean> data) {
        super(R.layout.item_all_house_catory, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DecorationInfo.CatoryBean item) {

        TextView catoryName = helper.getView(R.id.item_all_house_catory_name);
        RecyclerView orderIterms = helper.getView(R.id.item_all_house_catory_recycle);

        catoryName.setText(item.name);

        // A new inner adapter and layout manager are made on every bind, so a recycled row always
        // shows the current category's detail_list. Nested scrolling and focus are turned off so
        // the inner list scrolls with the outer one instead of on its own.
        AllHouseAdapter allHouseAdapter = new AllHouseAdapter(item.detail_list);
        orderIterms.setLayoutManager(new LinearLayoutManager(orderIterms.getContext()));
        orderIterms.setNestedScrollingEnabled(false);
        orderIterms.setFocusable(false);
        orderIterms.setAdapter(allHouseAdapter);
    }
}
