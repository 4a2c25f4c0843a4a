/*
 * Shows package product details in a BaseQuickAdapter list, handing each ProdDetail to a
 * GoodSkuItemView together with the skuType and skuCode fixed at construction.
 */
package com.almera.jianmate.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.almera.jianmate.R;
import com.almera.jianmate.component.GoodSkuItemView;
import com.almera.jianmate.model.market.HomePackageInfo;

public class SkuItemAdapter extends BaseQuickAdapter<HomePackageInfo.ProdDetail, BaseViewHolder> {
    private String skuCode;
    private String skuType;

    public SkuItemAdapter(String skuCode, String skuType) {
        super(R.layout.item_pkg_sku_goods);
        this.skuCode = skuCode;
        this.skuType = skuType;
    }


    @Override
    protected void a(BaseViewHolder helper, HomePackageInfo.ProdDetail item) {
        GoodSkuItemView goodSkuItemView = (GoodSkuItemView) helper.b(R.id.good_sku_item_view);
        // skuType comes before skuCode here, the reverse of the constructor's order.
        goodSkuItemView.bind(item, skuType, skuCode);
    }
}
