/*
 * Lists a package's product details. Each row hands its detail to a BillPackageInfoView together
 * with the bill and shipment numbers fixed at construction.
 */
package com.almera.jianmate.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.almera.jianmate.R;
import com.almera.jianmate.component.BillPackageInfoView;
import com.almera.jianmate.model.market.HomePackageInfo;

public class BillSendInfoAdapter extends BaseQuickAdapter<HomePackageInfo.ProdDetail, BaseViewHolder> {

    private String billNumber;
    private String shipNumber;

    public BillSendInfoAdapter(String billNumber, String shipNumber) {
        super(R.layout.item_bill_send_info);
        this.billNumber = billNumber;
        this.shipNumber = shipNumber;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomePackageInfo.ProdDetail item) {
        BillPackageInfoView billPackageInfoView = helper.getView(R.id.item_bill_package_info);
        // Every row gets the same shipNumber and billNumber; only the product detail varies.
        billPackageInfoView.setData(shipNumber, item, billNumber);
    }
}
