/*
 * Connects each view field of HomePackageConfirmActivity to a view found under a given source
 * view, and later clears those fields again. The constructor fills eighteen fields in one pass by
 * layout id. unbind nulls the same eighteen fields and drops the stored target. When a field or an
 * id is added or removed, both lists must be changed together, or a field is left unset or left
 * holding its view.
 */
package com.almera.jianmate.activity.shopcar;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a;

import com.almera.jianmate.R;
import com.almera.jianmate.component.AddressView;
import com.almera.jianmate.component.SpanTextView;

public class HomePackageConfirmActivity_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind. A null value afterwards marks this binding as
   * cleared.
   */
  private HomePackageConfirmActivity target;

  /**
   * Each assignment passes four things to a.a: the source view, a layout id, a description naming
   * the target field, and the expected view class. source must be the inflated hierarchy that
   * holds every listed id.
   */
  public HomePackageConfirmActivity_ViewBinding(HomePackageConfirmActivity target, View source) {
    this.target = target;

    target.mBillHomepackageProd = a.a(source, R.id.bill_homepackage_prod, "field 'mBillHomepackageProd'", RecyclerView.class);
    target.mBillConfirmTotalPrice = a.a(source, R.id.bill_confirm_total_price, "field 'mBillConfirmTotalPrice'", SpanTextView.class);
    target.mBillConfirmSubmitBtn = a.a(source, R.id.bill_confirm_submit_btn, "field 'mBillConfirmSubmitBtn'", TextView.class);
    target.mBillPackageAddress = a.a(source, R.id.bill_package_address, "field 'mBillPackageAddress'", AddressView.class);
    target.mBillConfirmCouponName = a.a(source, R.id.bill_confirm_coupon_name, "field 'mBillConfirmCouponName'", TextView.class);
    target.mBillConfirmCouponView = a.a(source, R.id.bill_confirm_coupon_view, "field 'mBillConfirmCouponView'", TextView.class);
    target.mCouponLayout = a.a(source, R.id.coupon_layout, "field 'mCouponLayout'", LinearLayout.class);
    target.mBillConfirmBookingView = a.a(source, R.id.bill_confirm_booking_view, "field 'mBillConfirmBookingView'", TextView.class);
    target.mBillConfirmNowpriceView = a.a(source, R.id.bill_confirm_nowprice_view, "field 'mBillConfirmNowpriceView'", SpanTextView.class);
    target.mBillConfirmTip = a.a(source, R.id.bill_confirm_tip, "field 'mBillConfirmTip'", TextView.class);
    target.mBookingLayout = a.a(source, R.id.booking_layout, "field 'mBookingLayout'", LinearLayout.class);
    target.mAllPrice = a.a(source, R.id.all_price_tv, "field 'mAllPrice'", TextView.class);
    target.mBillConfirmTotalpriceView = a.a(source, R.id.bill_confirm_totalprice_view, "field 'mBillConfirmTotalpriceView'", TextView.class);
    target.mActualPriceName = a.a(source, R.id.actual_tv_name, "field 'mActualPriceName'", TextView.class);
    target.mBillShopItemInput = a.a(source, R.id.bill_shop_item_input, "field 'mBillShopItemInput'", EditText.class);
    target.mBillConfirmCheckbox = a.a(source, R.id.bill_confirm_checkbox, "field 'mBillConfirmCheckbox'", CheckBox.class);
    target.mBillConfirmProtocal = a.a(source, R.id.bill_confirm_protocal, "field 'mBillConfirmProtocal'", TextView.class);
    target.mLayoutProtocal = a.a(source, R.id.layout_protocal, "field 'mLayoutProtocal'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HomePackageConfirmActivity target = this.target;
    // A second call finds target already null and throws, so unbind can succeed at most once per
    // instance.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The local copy keeps the activity reachable for the field clearing below, after the instance
    // has dropped its own reference.
    this.target = null;

    // Once these fields are nulled, the activity no longer holds references to the bound views.
    target.mBillHomepackageProd = null;
    target.mBillConfirmTotalPrice = null;
    target.mBillConfirmSubmitBtn = null;
    target.mBillPackageAddress = null;
    target.mBillConfirmCouponName = null;
    target.mBillConfirmCouponView = null;
    target.mCouponLayout = null;
    target.mBillConfirmBookingView = null;
    target.mBillConfirmNowpriceView = null;
    target.mBillConfirmTip = null;
    target.mBookingLayout = null;
    target.mAllPrice = null;
    target.mBillConfirmTotalpriceView = null;
    target.mActualPriceName = null;
    target.mBillShopItemInput = null;
    target.mBillConfirmCheckbox = null;
    target.mBillConfirmProtocal = null;
    target.mLayoutProtocal = null;
  }
}
