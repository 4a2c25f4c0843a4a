/*
 * RecyclerView adapter for a goods package's SKU rows. Every row inflates item_goods_sku and hands
 * the whole ProdDetail, along with the display mode and page source given at construction, to
 * GoodSkuItemView, which does all of the binding.
 */
package com.almera.jianmate.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.almera.jianmate.R;
import com.almera.jianmate.model.response.market.GoodsHomePackageInfo;
import com.almera.jianmate.view.component.GoodSkuItemView;

public class SkuItemAdapter extends BaseQuickAdapter<GoodsHomePackageInfo.ProdDetail, BaseViewHolder> {

    private String pageSource;
    private String displayMode;

    public SkuItemAdapter(String pageSource, String displayMode) {
        super(R.layout.item_goods_sku);
        this.pageSource = pageSource;
        this.displayMode = displayMode;
    }


    @Override
    protected void convert(BaseViewHolder helper, GoodsHomePackageInfo.ProdDetail item) {
        GoodSkuItemView skuItemView = ((GoodSkuItemView) helper.getView(R.id.item_sku));
        // The argument order here puts displayMode before pageSource, the reverse of the
        // constructor's order.
        skuItemView.setData(item, displayMode, pageSource);
    }
}
