/*
 * Shows one package view for each product detail; every row gets the same order number and
 * shipping info, both fixed at construction.
 */
package com.almera.jianmate.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.almera.jianmate.R;
import com.almera.jianmate.model.response.market.GoodsHomePackageInfo;
import com.almera.jianmate.view.component.BillPackageInfoView;

public class BillSendInfoAdapter extends BaseQuickAdapter<GoodsHomePackageInfo.ProdDetail, com.chad.library.adapter.base.BaseViewHolder> {

    private String orderNo;

    private String shipInfo;

    public BillSendInfoAdapter(String orderNo, String shipInfo) {
        super(R.layout.item_bill_send);
        this.orderNo = orderNo;
        this.shipInfo = shipInfo;
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder holder, GoodsHomePackageInfo.ProdDetail prodDetail) {
        BillPackageInfoView packageView = holder.getView(R.id.package_view);
        // The package view does all the rendering; the holder only passes it the shared values and
        // the row's product.
        packageView.setData(shipInfo, prodDetail, orderNo);
    }
}
