/*
 * Connects the @BindView fields of BillDetailPayInfoView to the views found in an inflated layout,
 * and later disconnects them. The constructor looks up each field's id under the given source view
 * and assigns it with a type check. unbind gives up the target and nulls the same fields. Lookups
 * happen once per construction, so the field assignments depend on the ids and types declared on
 * the view's fields matching the layout.
 */
package com.almera.jianmate.component;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;

public class BillDetailPayInfoView_ViewBinding implements Unbinder {
  /**
   * The view whose fields are filled; it is set to null by unbind, and a null value marks the
   * bindings as cleared.
   */
  private BillDetailPayInfoView target;

  /**
   * Every lookup uses a required-view call, so a missing id or a view of another type fails during
   * binding instead of leaving a null field. The quoted field name is passed along for that
   * failure's message.
   */
  public BillDetailPayInfoView_ViewBinding(BillDetailPayInfoView target, View source) {
    this.target = target;

    target.mBillDetailPerson = Utils.findRequiredViewAsType(source, R.id.bill_detail_person, "field 'mBillDetailPerson'", TextView.class);
    target.mBillDetailPhone = Utils.findRequiredViewAsType(source, R.id.bill_detail_phone, "field 'mBillDetailPhone'", TextView.class);
    target.mBillDetailAddress = Utils.findRequiredViewAsType(source, R.id.bill_detail_address, "field 'mBillDetailAddress'", TextView.class);
    target.mTotalShopPrice = Utils.findRequiredViewAsType(source, R.id.bill_shopprice, "field 'mTotalShopPrice'", SpanTextView.class);
    target.mCouponView = Utils.findRequiredViewAsType(source, R.id.bill_confirm_coupon_view, "field 'mCouponView'", SpanTextView.class);
    target.mBookingView = Utils.findRequiredViewAsType(source, R.id.bill_confirm_booking_view, "field 'mBookingView'", SpanTextView.class);
    target.mBookingLayout = Utils.findRequiredViewAsType(source, R.id.bill_detail_booking_layout, "field 'mBookingLayout'", RelativeLayout.class);
    target.mNowpriceTitle = Utils.findRequiredViewAsType(source, R.id.bill_detail_nowprice_title, "field 'mNowpriceTitle'", TextView.class);
    target.mNowpriceView = Utils.findRequiredViewAsType(source, R.id.bill_confirm_nowprice_view, "field 'mNowpriceView'", SpanTextView.class);
    target.mDiscountLayout = Utils.findRequiredViewAsType(source, R.id.bill_detail_discount_layout, "field 'mDiscountLayout'", RelativeLayout.class);
    target.mBillDetailTip = Utils.findRequiredViewAsType(source, R.id.bill_detail_tip, "field 'mBillDetailTip'", TextView.class);
    target.mSteponetitle = Utils.findRequiredViewAsType(source, R.id.presalebill_stepone_unendtitle, "field 'mSteponetitle'", SpanTextView.class);
    target.mSteponeprice = Utils.findRequiredViewAsType(source, R.id.presalebill_stepone_unendprice, "field 'mSteponeprice'", SpanTextView.class);
    target.mSteponeLayout = Utils.findRequiredViewAsType(source, R.id.presalebill_stepone_unendLayout, "field 'mSteponeLayout'", RelativeLayout.class);
    target.mSteptwoLayout = Utils.findRequiredViewAsType(source, R.id.presalebill_steptwo_unendLayout, "field 'mSteptwoLayout'", RelativeLayout.class);
    target.mSteptwoTitle = Utils.findRequiredViewAsType(source, R.id.presalebill_steptwo_title, "field 'mSteptwoTitle'", SpanTextView.class);
    target.mSteptwoPrice = Utils.findRequiredViewAsType(source, R.id.presalebill_steptwo_price, "field 'mSteptwoPrice'", SpanTextView.class);
    target.mSteponeLine = Utils.findRequiredViewAsType(source, R.id.presalebill_stepone_line, "field 'mSteponeLine'", DashedLineView.class);
    target.mSteptwoLine = Utils.findRequiredViewAsType(source, R.id.presalebill_steptwo_line, "field 'mSteptwoLine'", DashedLineView.class);
    target.presalebillLayout = Utils.findRequiredViewAsType(source, R.id.presalebill_layout, "field 'presalebillLayout'", LinearLayout.class);
    target.billUserInfoLayout = Utils.findRequiredViewAsType(source, R.id.bill_detail_userInfoLayout, "field 'billUserInfoLayout'", RelativeLayout.class);
    target.billCouponTitle = Utils.findRequiredViewAsType(source, R.id.bill_confirm_coupon_title, "field 'billCouponTitle'", TextView.class);
  }

  /**
   * Reverses the constructor by nulling each bound field on the target so the views can be
   * released.
   */
  @Override
  public void unbind() {
    BillDetailPayInfoView target = this.target;
    // A second unbind call fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields are nulled, so the guard above fires on any later call.
    this.target = null;

    target.mBillDetailPerson = null;
    target.mBillDetailPhone = null;
    target.mBillDetailAddress = null;
    target.mTotalShopPrice = null;
    target.mCouponView = null;
    target.mBookingView = null;
    target.mBookingLayout = null;
    target.mNowpriceTitle = null;
    target.mNowpriceView = null;
    target.mDiscountLayout = null;
    target.mBillDetailTip = null;
    target.mSteponetitle = null;
    target.mSteponeprice = null;
    target.mSteponeLayout = null;
    target.mSteptwoLayout = null;
    target.mSteptwoTitle = null;
    target.mSteptwoPrice = null;
    target.mSteponeLine = null;
    target.mSteptwoLine = null;
    target.presalebillLayout = null;
    target.billUserInfoLayout = null;
    target.billCouponTitle = null;
  }
}
