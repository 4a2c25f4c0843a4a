/*
 * Shows each package product detail in a GoodSkuItemView taken from the sku list item layout.
 */
package com.almera.jianmate.view.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.almera.jianmate.R;
import com.almera.jianmate.model.response.market.GoodsHomePackageInfo;
import com.almera.jianmate.view.component.GoodSkuItemView;

public class GoodsHomePackageBillAdapter extends BaseQuickAdapter<GoodsHomePackageInfo.ProdDetail, BaseViewHolder> {
    public GoodsHomePackageBillAdapter() {
        super(R.layout.layout_goods_detail_sku_recycler_item_using);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GoodsHomePackageInfo.ProdDetail item) {
        GoodSkuItemView itemView = helper.getView(R.id.item_goods_sku_view);
        // Both extra arguments are passed as null, so the view is bound with the item alone.
        itemView.bindWithReturnAction(item, null, null);
    }
}
