/*
 * Shows each decoration category as a titled row that holds its own vertical list of the
 * category's entries, built with a new AllHouseAdapter on every bind.
 */
package com.almera.jianmate.view.adapter;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.almera.jianmate.R;
import com.almera.jianmate.model.response.bill.DecorationInfo;

public class AllHouseCatoryAdapter extends BaseQuickAdapter<DecorationInfo.CatoryBean, com.chad.library.adapter.base.BaseViewHolder> {

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder holder, DecorationInfo.CatoryBean bean) {
        TextView timeTv = holder.getView(R.id.time_tv);
        RecyclerView rv = holder.getView(R.id.rv);

        timeTv.setText(bean.name);
        // Because a new inner adapter is made on each bind, a recycled row drops the previous
        // category's list entirely.
        AllHouseAdapter allHouseAdapter = new AllHouseAdapter(bean.detail_list);
        rv.setLayoutManager(new LinearLayoutManager(rv.getContext()));
        // Nested scrolling is turned off for the inner list, and the list is kept from taking
        // focus, so the outer list scrolls as one.
        rv.setNestedScrollingEnabled(false);
        rv.setFocusable(false);
        rv.setAdapter(allHouseAdapter);
    }

    protected AllHouseCatoryAdapter() {
        super(0);
    }

    /** The plan's categories, in the rows of the older copy's layout. */
    public AllHouseCatoryAdapter(java.util.List<DecorationInfo.CatoryBean> data) {
        super(R.layout.item_all_house_catory, data);
    }
}
