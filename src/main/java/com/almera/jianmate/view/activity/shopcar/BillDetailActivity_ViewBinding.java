/*
 * Wires the order-detail views of a BillDetailActivity into its fields from a root view, and
 * clears them on unbind. Every lookup is required, so the layout must contain each id with a
 * compatible view type, or the constructor fails with an error naming the field. unbind nulls the
 * same fields in the same order and may be called only once.
 */
package com.almera.jianmate.view.activity.shopcar;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;
import com.almera.jianmate.view.component.BillDetailPayInfoView;
import com.almera.jianmate.view.component.BillDetailSendView;
import com.almera.jianmate.view.component.DetailsAddressView;
import com.almera.jianmate.view.component.ShapeImageView;
import com.almera.jianmate.view.component.SpanTextView;

/**
 * Holds the activity only between construction and unbind; target also serves as the "still bound"
 * flag.
 */
public class BillDetailActivity_ViewBinding implements Unbinder {
    private BillDetailActivity target;

    @UiThread
    public BillDetailActivity_ViewBinding(BillDetailActivity target, View source) {
        this.target = target;

        // Untyped lookup: mLine1 receives a plain View, so any view type under line1 is accepted.
        target.mLine1 = Utils.findRequiredView(source, R.id.line1, "field 'mLine1'");
        target.mBillDetailBottomLeftBtn = Utils.findRequiredViewAsType(source, R.id.bill_detail_bottom_left_btn, "field 'mBillDetailBottomLeftBtn'", TextView.class);
        target.mBillDetailBottomRightBtn = Utils.findRequiredViewAsType(source, R.id.bill_detail_bottom_right_btn, "field 'mBillDetailBottomRightBtn'", TextView.class);
        target.mTvGetGift = Utils.findRequiredViewAsType(source, R.id.tv_get_gift, "field 'mTvGetGift'", TextView.class);
        // Ids and field names are used exactly as spelled in the layout and the activity; renaming
        // either side breaks this lookup.
        target.mBillDeatilSendView = Utils.findRequiredViewAsType(source, R.id.bill_deatil_send_view, "field 'mBillDeatilSendView'", BillDetailSendView.class);
        target.mBillDetailBillno = Utils.findRequiredViewAsType(source, R.id.bill_detail_billno, "field 'mBillDetailBillno'", TextView.class);
        target.mBillAddtime = Utils.findRequiredViewAsType(source, R.id.bill_addtime, "field 'mBillAddtime'", TextView.class);
        target.mBillDetailShopType = Utils.findRequiredViewAsType(source, R.id.bill_detail_shop_type, "field 'mBillDetailShopType'", TextView.class);
        target.mBillDetailShopName = Utils.findRequiredViewAsType(source, R.id.bill_detail_shop_name, "field 'mBillDetailShopName'", TextView.class);
        target.mBillDetailSales = Utils.findRequiredViewAsType(source, R.id.bill_detail_sales, "field 'mBillDetailSales'", TextView.class);
        target.mBillDetailGoodsLayout = Utils.findRequiredViewAsType(source, R.id.bill_detail_goods_layout, "field 'mBillDetailGoodsLayout'", LinearLayout.class);
        // The five mark images are bound one by one to fixed ids, so the layout must contain each
        // of these five ids.
        target.mBillDetailMarkImage1 = Utils.findRequiredViewAsType(source, R.id.bill_detail_mark_image_1, "field 'mBillDetailMarkImage1'", ShapeImageView.class);
        target.mBillDetailMarkImage2 = Utils.findRequiredViewAsType(source, R.id.bill_detail_mark_image_2, "field 'mBillDetailMarkImage2'", ShapeImageView.class);
        target.mBillDetailMarkImage3 = Utils.findRequiredViewAsType(source, R.id.bill_detail_mark_image_3, "field 'mBillDetailMarkImage3'", ShapeImageView.class);
        target.mBillDetailMarkImage4 = Utils.findRequiredViewAsType(source, R.id.bill_detail_mark_image_4, "field 'mBillDetailMarkImage4'", ShapeImageView.class);
        target.mBillDetailMarkImage5 = Utils.findRequiredViewAsType(source, R.id.bill_detail_mark_image_5, "field 'mBillDetailMarkImage5'", ShapeImageView.class);
        target.mBillDetailMarkLayout = Utils.findRequiredViewAsType(source, R.id.bill_detail_mark_layout, "field 'mBillDetailMarkLayout'", LinearLayout.class);
        target.mBillDetailMarkText = Utils.findRequiredViewAsType(source, R.id.bill_detail_mark_text, "field 'mBillDetailMarkText'", TextView.class);
        target.mBillDetailLayoutRemark = Utils.findRequiredViewAsType(source, R.id.bill_detail_layout_remark, "field 'mBillDetailLayoutRemark'", LinearLayout.class);
        // Custom component types such as BillDetailPayInfoView must match the view class declared
        // in the layout, or the typed lookup fails.
        target.mBillDeatilTotalPrice = Utils.findRequiredViewAsType(source, R.id.bill_deatil_total_price, "field 'mBillDeatilTotalPrice'", BillDetailPayInfoView.class);
        target.mBillVirtualVerifyTime = Utils.findRequiredViewAsType(source, R.id.bill_virtual_verify_time, "field 'mBillVirtualVerifyTime'", TextView.class);
        // Only the RecyclerView itself is bound here; no adapter or layout manager is set in this
        // binding.
        target.mBillDeatilHomepackageSendinfo = Utils.findRequiredViewAsType(source, R.id.bill_deatil_homepackage_sendinfo, "field 'mBillDeatilHomepackageSendinfo'", RecyclerView.class);
        target.mOrderTittleView = Utils.findRequiredViewAsType(source, R.id.order_tittle_view, "field 'mOrderTittleView'", TextView.class);
        target.mBillMallPhone = Utils.findRequiredViewAsType(source, R.id.bill_mall_phone, "field 'mBillMallPhone'", SpanTextView.class);
        target.mBillMallSale = Utils.findRequiredViewAsType(source, R.id.bill_mall_sale, "field 'mBillMallSale'", TextView.class);
        target.mBillCopyid = Utils.findRequiredViewAsType(source, R.id.bill_copyid, "field 'mBillCopyid'", TextView.class);
        target.mBillSales = Utils.findRequiredViewAsType(source, R.id.bill_sales, "field 'mBillSales'", TextView.class);
        target.mBillMallLayoutMall = Utils.findRequiredViewAsType(source, R.id.bill_mall_layout_mall, "field 'mBillMallLayoutMall'", LinearLayout.class);
        target.mBillSalesLayout = Utils.findRequiredViewAsType(source, R.id.bill_sales_layout, "field 'mBillSalesLayout'", LinearLayout.class);
        target.mBillShopLayout = Utils.findRequiredViewAsType(source, R.id.bill_shop_layout, "field 'mBillShopLayout'", LinearLayout.class);
        target.mBillQuickReturnText = Utils.findRequiredViewAsType(source, R.id.bill_quick_return_text, "field 'mBillQuickReturnText'", SpanTextView.class);
        target.mbillAllHouseName = Utils.findRequiredViewAsType(source, R.id.bill_all_house_name, "field 'mbillAllHouseName'", TextView.class);
        target.mBillAllHouseLayout = Utils.findRequiredViewAsType(source, R.id.bill_all_house_layout, "field 'mBillAllHouseLayout'", LinearLayout.class);
        target.mBillBottomLayout = Utils.findRequiredViewAsType(source, R.id.bill_bottom_layout, "field 'mBillBottomLayout'", FrameLayout.class);
        target.tvOtherMoney = Utils.findRequiredViewAsType(source, R.id.tv_other_money, "field 'tvOtherMoney'", SpanTextView.class);
        // The field and id names differ here: decoraOtherMoney is bound to decora_need_to_pay, and
        // mAddRessview below to bill_detaill_addressview.
        target.decoraOtherMoney = Utils.findRequiredViewAsType(source, R.id.decora_need_to_pay, "field 'decoraOtherMoney'", RelativeLayout.class);
        // No click or change listeners are attached anywhere in this binding, not even for the
        // CheckBox; only references are set.
        target.detailsCheckbox = Utils.findRequiredViewAsType(source, R.id.details_checkbox, "field 'detailsCheckbox'", CheckBox.class);
        target.detailsCheckboxLayout = Utils.findRequiredViewAsType(source, R.id.details_checkbox_layout, "field 'detailsCheckboxLayout'", LinearLayout.class);
        target.detailsZzPrice = Utils.findRequiredViewAsType(source, R.id.details_zz_price, "field 'detailsZzPrice'", SpanTextView.class);
        target.itemGoodPrice = Utils.findRequiredViewAsType(source, R.id.item_good_price, "field 'itemGoodPrice'", SpanTextView.class);
        target.itemShopDisCount = Utils.findRequiredViewAsType(source, R.id.item_shop_discount, "field 'itemShopDisCount'", SpanTextView.class);
        target.mItemTopText = Utils.findRequiredViewAsType(source, R.id.item_top_text, "field 'mItemTopText'", SpanTextView.class);
        target.layoutSelect = Utils.findRequiredViewAsType(source, R.id.layout_select, "field 'layoutSelect'", LinearLayout.class);
        target.layoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'layoutBottom'", RelativeLayout.class);
        // The scroll view is typed as the androidx NestedScrollView, so the layout must use that
        // class or a subclass.
        target.mScrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'mScrollview'", NestedScrollView.class);
        target.mAddRessview = Utils.findRequiredViewAsType(source, R.id.bill_detaill_addressview, "field 'mAddRessview'", DetailsAddressView.class);
    }

    /**
     * Subclasses overriding unbind must call this method so all these fields are released.
     */
    @Override
    @CallSuper
    public void unbind() {
        BillDetailActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared first so a repeated call is caught by the check above, while the local
        // copy is still used below.
        this.target = null;

        // Nulling each field drops the activity's references to the view tree, so the views can be
        // garbage collected after unbind even if the activity lives on.
        target.mLine1 = null;
        target.mBillDetailBottomLeftBtn = null;
        target.mBillDetailBottomRightBtn = null;
        target.mTvGetGift = null;
        target.mBillDeatilSendView = null;
        target.mBillDetailBillno = null;
        target.mBillAddtime = null;
        target.mBillDetailShopType = null;
        target.mBillDetailShopName = null;
        target.mBillDetailSales = null;
        target.mBillDetailGoodsLayout = null;
        target.mBillDetailMarkImage1 = null;
        target.mBillDetailMarkImage2 = null;
        target.mBillDetailMarkImage3 = null;
        target.mBillDetailMarkImage4 = null;
        target.mBillDetailMarkImage5 = null;
        target.mBillDetailMarkLayout = null;
        target.mBillDetailMarkText = null;
        target.mBillDetailLayoutRemark = null;
        target.mBillDeatilTotalPrice = null;
        target.mBillVirtualVerifyTime = null;
        target.mBillDeatilHomepackageSendinfo = null;
        target.mOrderTittleView = null;
        target.mBillMallPhone = null;
        target.mBillMallSale = null;
        target.mBillCopyid = null;
        target.mBillSales = null;
        target.mBillMallLayoutMall = null;
        target.mBillSalesLayout = null;
        target.mBillShopLayout = null;
        target.mBillQuickReturnText = null;
        target.mbillAllHouseName = null;
        target.mBillAllHouseLayout = null;
        target.mBillBottomLayout = null;
        target.tvOtherMoney = null;
        target.decoraOtherMoney = null;
        target.detailsCheckbox = null;
        target.detailsCheckboxLayout = null;
        target.detailsZzPrice = null;
        target.itemGoodPrice = null;
        target.itemShopDisCount = null;
        target.mItemTopText = null;
        target.layoutSelect = null;
        target.layoutBottom = null;
        target.mScrollview = null;
        // This list must stay in step with the constructor: a field bound above but not cleared
        // here keeps its view alive.
        target.mAddRessview = null;
    }
}
