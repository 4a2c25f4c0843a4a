/*
 * Connects thirty-one views of a BillDetailActivity layout to the activity's fields, and later
 * disconnects them through butterknife's Unbinder interface. The constructor stores the target and
 * assigns each field from a.a. Each call passes the source view, a resource id, a field
 * description and, for all fields but mLine1, the expected class. a() drops the stored target and
 * nulls the same fields, so the activity holds no view references after it runs.
 */
package com.almera.jianmate.activity.shopcar;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a;

import com.almera.jianmate.R;
import com.almera.jianmate.component.BillDetailPayInfoView;
import com.almera.jianmate.component.BillDetailPreSaleView;
import com.almera.jianmate.component.BillDetailSendView;
import com.almera.jianmate.component.ShapeImageView;
import com.almera.jianmate.component.SpanTextView;

public class BillDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until a() runs. a() sets it to null to mark the binding as cleared.
   */
  private BillDetailActivity target;

  /**
   * Every a.a call gets the same source view. Each field's declared type in BillDetailActivity
   * must accept the class passed alongside it.
   */
  public BillDetailActivity_ViewBinding(BillDetailActivity target, View source) {
    this.target = target;

    // mLine1 is the only field bound without a class argument.
    target.mLine1 = a.a(source, R.id.line1, "field 'mLine1'");
    target.mBillDetailBottomLeftBtn = a.a(source, R.id.bill_detail_bottom_left_btn, "field 'mBillDetailBottomLeftBtn'", TextView.class);
    target.mBillDetailBottomRightBtn = a.a(source, R.id.bill_detail_bottom_right_btn, "field 'mBillDetailBottomRightBtn'", TextView.class);
    target.mTvGetGift = a.a(source, R.id.tv_get_gift, "field 'mTvGetGift'", TextView.class);
    target.mBillDeatilSendView = a.a(source, R.id.bill_deatil_sendView, "field 'mBillDeatilSendView'", BillDetailSendView.class);
    target.mBillDetailBillno = a.a(source, R.id.bill_detail_billno, "field 'mBillDetailBillno'", TextView.class);
    target.mBillAddtime = a.a(source, R.id.bill_addtime, "field 'mBillAddtime'", TextView.class);
    target.mBillDetailShopType = a.a(source, R.id.bill_detail_shop_type, "field 'mBillDetailShopType'", TextView.class);
    target.mBillDetailShopName = a.a(source, R.id.bill_detail_shop_name, "field 'mBillDetailShopName'", TextView.class);
    target.mBillDetailSales = a.a(source, R.id.bill_detail_sales, "field 'mBillDetailSales'", TextView.class);
    target.mBillDetailGoodsLayout = a.a(source, R.id.bill_detail_goods_layout, "field 'mBillDetailGoodsLayout'", LinearLayout.class);
    target.mBillDetailMarkImage1 = a.a(source, R.id.bill_detail_mark_image_1, "field 'mBillDetailMarkImage1'", ShapeImageView.class);
    target.mBillDetailMarkImage2 = a.a(source, R.id.bill_detail_mark_image_2, "field 'mBillDetailMarkImage2'", ShapeImageView.class);
    target.mBillDetailMarkImage3 = a.a(source, R.id.bill_detail_mark_image_3, "field 'mBillDetailMarkImage3'", ShapeImageView.class);
    target.mBillDetailMarkImage4 = a.a(source, R.id.bill_detail_mark_image_4, "field 'mBillDetailMarkImage4'", ShapeImageView.class);
    target.mBillDetailMarkImage5 = a.a(source, R.id.bill_detail_mark_image_5, "field 'mBillDetailMarkImage5'", ShapeImageView.class);
    target.mBillDetailMarkLayout = a.a(source, R.id.bill_detail_mark_layout, "field 'mBillDetailMarkLayout'", LinearLayout.class);
    target.mBillDetailPresale = a.a(source, R.id.bill_detail_presale, "field 'mBillDetailPresale'", BillDetailPreSaleView.class);
    target.mBillDetailMarkText = a.a(source, R.id.bill_detail_mark_text, "field 'mBillDetailMarkText'", TextView.class);
    target.mBillDetailLayoutRemark = a.a(source, R.id.bill_detail_layout_remark, "field 'mBillDetailLayoutRemark'", LinearLayout.class);
    target.mBillDeatilTotalPrice = a.a(source, R.id.bill_deatil_totalPrice, "field 'mBillDeatilTotalPrice'", BillDetailPayInfoView.class);
    target.mBillVirtualVerifyTime = a.a(source, R.id.bill_virtual_verify_time, "field 'mBillVirtualVerifyTime'", TextView.class);
    target.mBillDeatilHomepackageSendinfo = a.a(source, R.id.bill_deatil_homepackage_sendinfo, "field 'mBillDeatilHomepackageSendinfo'", RecyclerView.class);
    // The id textView4 and the field mOrderTittleView are used as they stand. Renaming either one
    // means updating the layout or the activity to match.
    target.mOrderTittleView = a.a(source, R.id.textView4, "field 'mOrderTittleView'", TextView.class);
    target.mBillMallPhone = a.a(source, R.id.bill_detail_mallPhone, "field 'mBillMallPhone'", SpanTextView.class);
    target.mBillMallSale = a.a(source, R.id.bill_detail_mallsale, "field 'mBillMallSale'", TextView.class);
    target.mBillCopyid = a.a(source, R.id.bill_detail_copyid, "field 'mBillCopyid'", TextView.class);
    target.mBillSales = a.a(source, R.id.bill_sales_title, "field 'mBillSales'", TextView.class);
    target.mBillMallLayoutMall = a.a(source, R.id.bill_detail_layout_mallphone, "field 'mBillMallLayoutMall'", LinearLayout.class);
    target.mBillSalesLayout = a.a(source, R.id.bill_sales_title_layout, "field 'mBillSalesLayout'", LinearLayout.class);
    target.mBillShopLayout = a.a(source, R.id.bill_detail_shop_layout, "field 'mBillShopLayout'", LinearLayout.class);
  }

  @Override
  public void a() {
    BillDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields so the binding no longer refers to the activity. The
    // local copy is then used to clear the fields below.
    this.target = null;

    // Nulls every field the constructor assigned. Any view added to or removed from the
    // constructor must be matched here, or the activity keeps a stale reference.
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
    target.mBillDetailPresale = null;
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
  }
}
