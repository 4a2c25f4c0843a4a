/*
 * Wires each view field of a BillPackageInfoView to the view found by id under the given source
 * view, and unbind sets all of those fields back to null. Each lookup goes through
 * Utils.findRequiredViewAsType, which throws if the id is not found under source or the view is
 * not of the requested class; the quoted field name only appears in that error. The fields are
 * usable once the constructor has run, and unbind may run once after it.
 */
package com.almera.jianmate.view.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;

/**
 * Fills BillPackageInfoView's view fields from its inflated layoutl_packageinfo, and clears them again in
 * unbind. ButterKnife.bind finds this class by name; without it every field stays null.
 */
public class BillPackageInfoView_ViewBinding implements Unbinder {
    /**
     * The view whose fields were filled; unbind sets it to null, which is how a second unbind is
     * detected.
     */
    private BillPackageInfoView target;

    /**
     * Must run on the UI thread, with source being the view hierarchy that holds every listed id.
     */
    @UiThread
    public BillPackageInfoView_ViewBinding(BillPackageInfoView target, View source) {
        this.target = target;

        // Fields are filled in this order, so a failing lookup throws and leaves every later field
        // null.
        target.mBillDetailShopname = Utils.findRequiredViewAsType(source, R.id.bill_detail_shopname, "field 'mBillDetailShopname'", TextView.class);
        target.mBillDetailTvsendway = Utils.findRequiredViewAsType(source, R.id.bill_detail_tvsendway, "field 'mBillDetailTvsendway'", TextView.class);
        target.mBillNoway = Utils.findRequiredViewAsType(source, R.id.bill_noway, "field 'mBillNoway'", TextView.class);
        target.mBillGoodLayoutMall = Utils.findRequiredViewAsType(source, R.id.bill_good_layout_mall, "field 'mBillGoodLayoutMall'", LinearLayout.class);
        // The id is used exactly as declared in the resources, trailing underscore included.
        target.mBillGoodMallPhone = Utils.findRequiredViewAsType(source, R.id.bill_good_mallphone_, "field 'mBillGoodMallPhone'", SpanTextView.class);
        target.mBillGoodMallsale = Utils.findRequiredViewAsType(source, R.id.bill_good_mallsale, "field 'mBillGoodMallsale'", TextView.class);
        // The field name and the id differ here; only the id decides which view is found.
        target.mBillDetailSkuRv = Utils.findRequiredViewAsType(source, R.id.bill_d_goods, "field 'mBillDetailSkuRv'", RecyclerView.class);
        target.mBillDetailTvexpress = Utils.findRequiredViewAsType(source, R.id.bill_detail_tvexpress, "field 'mBillDetailTvexpress'", SpanTextView.class);
        target.mBillPSendphone = Utils.findRequiredViewAsType(source, R.id.bill_p_sendphone, "field 'mBillPSendphone'", SpanTextView.class);
        target.mBillDetailTvGoodsTime = Utils.findRequiredViewAsType(source, R.id.bill_detail_tvGoodsTime, "field 'mBillDetailTvGoodsTime'", TextView.class);
        target.mBillDetailTvGoodsName = Utils.findRequiredViewAsType(source, R.id.bill_detail_tvGoodsName, "field 'mBillDetailTvGoodsName'", TextView.class);
        target.mBillGoodsSubmit = Utils.findRequiredViewAsType(source, R.id.bill_goods_submit, "field 'mBillGoodsSubmit'", TextView.class);
        target.mBillDetailOtherSend = Utils.findRequiredViewAsType(source, R.id.bill_detail_other_send, "field 'mBillDetailOtherSend'", LinearLayout.class);
        target.mBillDetailSendPush = Utils.findRequiredViewAsType(source, R.id.bill_detail_send_push, "field 'mBillDetailSendPush'", TextView.class);
        target.mLayoutSendBig = Utils.findRequiredViewAsType(source, R.id.bill_detail_send_bigrl, "field 'mLayoutSendBig'", LinearLayout.class);
        // This one is bound as an ImageView, so the view under tab_switch must be one.
        target.mTabSwitch = Utils.findRequiredViewAsType(source, R.id.tab_switch, "field 'mTabSwitch'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BillPackageInfoView target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields, so this binding no longer holds the view.
        this.target = null;

        // From here on, code in the target that reads these fields gets null.
        target.mBillDetailShopname = null;
        target.mBillDetailTvsendway = null;
        target.mBillNoway = null;
        target.mBillGoodLayoutMall = null;
        target.mBillGoodMallPhone = null;
        target.mBillGoodMallsale = null;
        target.mBillDetailSkuRv = null;
        target.mBillDetailTvexpress = null;
        target.mBillPSendphone = null;
        target.mBillDetailTvGoodsTime = null;
        target.mBillDetailTvGoodsName = null;
        target.mBillGoodsSubmit = null;
        target.mBillDetailOtherSend = null;
        target.mBillDetailSendPush = null;
        target.mLayoutSendBig = null;
        target.mTabSwitch = null;
    }
}
