/*
 * Lists package bill product details, one row each, drawn by the GoodSkuItemView in the row
 * layout.
 */
package com.almera.jianmate.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.almera.jianmate.R;
import com.almera.jianmate.component.GoodSkuItemView;
import com.almera.jianmate.model.market.HomePackageInfo;

public class HomePackageBillAdapter extends BaseQuickAdapter<HomePackageInfo.ProdDetail, BaseViewHolder> {
    public HomePackageBillAdapter() {
        super(R.layout.recycler_package_bill_item);
    }


    /**
     * Only the product detail is passed to the item view. Its two other bind arguments are null.
     */
    @Override
    protected void convert(BaseViewHolder holder, HomePackageInfo.ProdDetail data) {
        ((GoodSkuItemView) holder.getView(R.id.goods_sku_item)).bind(data, null, null);

    }
}
