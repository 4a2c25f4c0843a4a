/*
 * Connects the views of the goods-package confirm layout to fields of GoodsPackageConfirmActivity,
 * and disconnects them again. The constructor looks up each view under the given source view and
 * writes it straight into a field of the target, so those fields must be visible within this
 * package. unbind sets the same fields back to null and drops the target, so it can run only once
 * per binding.
 */
package com.almera.jianmate.view.activity.shopcar;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;
import com.almera.jianmate.view.component.AddressView;
import com.almera.jianmate.view.component.SpanTextView;

public class GoodsPackageConfirmActivity_ViewBinding implements Unbinder {
  private GoodsPackageConfirmActivity target;

  /**
   * Every view is required: findRequiredViewAsType throws if the id is absent under source or if
   * the view is not of the given class, and the quoted string names the field in that error
   * message.
   */
  @UiThread
  public GoodsPackageConfirmActivity_ViewBinding(GoodsPackageConfirmActivity target,
      View source) {
    this.target = target;

    // The class passed to each lookup must match the view's type in the layout; changing a view's
    // type in XML requires the matching change here, or binding throws.
    target.mBillHomepackageProd = Utils.findRequiredViewAsType(source, R.id.bill_homepackage_prod, "field 'mBillHomepackageProd'", RecyclerView.class);
    // Price and coin texts are SpanTextView so the activity can append styled spans to them; plain
    // labels and values are TextView.
    target.mBillConfirmTotalPrice = Utils.findRequiredViewAsType(source, R.id.bill_confirm_total_price, "field 'mBillConfirmTotalPrice'", SpanTextView.class);
    target.mBillConfirmSubmitBtn = Utils.findRequiredViewAsType(source, R.id.bill_confirm_submit_btn, "field 'mBillConfirmSubmitBtn'", TextView.class);
    // The shipping address widget is the same AddressView type used on the booking screen.
    target.mBillPackageAddress = Utils.findRequiredViewAsType(source, R.id.bill_package_address, "field 'mBillPackageAddress'", AddressView.class);
    target.mBillConfirmCouponName = Utils.findRequiredViewAsType(source, R.id.bill_confirm_coupon_name, "field 'mBillConfirmCouponName'", TextView.class);
    // Coupon and booking values are bound twice: once as a bottom-bar set (mCouponLayout,
    // mBottomCouponValue, mBottomBookingValue) and once as an in-bill set (mBillCouponLayout,
    // mBillCouponValue, mBillBookingValue, mBillBookinglayout).
    target.mBottomCouponValue = Utils.findRequiredViewAsType(source, R.id.bottom_coupon_value, "field 'mBottomCouponValue'", TextView.class);
    target.mCouponLayout = Utils.findRequiredViewAsType(source, R.id.coupon_layout, "field 'mCouponLayout'", LinearLayout.class);
    target.mBottomBookingValue = Utils.findRequiredViewAsType(source, R.id.bottom_booking_value, "field 'mBottomBookingValue'", TextView.class);
    target.mBillConfirmNowpriceView = Utils.findRequiredViewAsType(source, R.id.bill_confirm_nowprice_view, "field 'mBillConfirmNowpriceView'", SpanTextView.class);
    target.mBillConfirmTip = Utils.findRequiredViewAsType(source, R.id.bill_confirm_tip, "field 'mBillConfirmTip'", TextView.class);
    target.billConfirmJmtCoin = Utils.findRequiredViewAsType(source, R.id.bill_confirm_jmt_coin, "field 'billConfirmJmtCoin'", SpanTextView.class);
    target.billConfirmJmtCoinLayout = Utils.findRequiredViewAsType(source, R.id.bill_confirm_jmt_coin_layout, "field 'billConfirmJmtCoinLayout'", FrameLayout.class);
    target.billConfirmJmtCashName = Utils.findRequiredViewAsType(source, R.id.bill_confirm_jmt_cash_name, "field 'billConfirmJmtCashName'", TextView.class);
    target.mBookingLayout = Utils.findRequiredViewAsType(source, R.id.booking_layout, "field 'mBookingLayout'", LinearLayout.class);
    target.mAllPrice = Utils.findRequiredViewAsType(source, R.id.all_price, "field 'mAllPrice'", TextView.class);
    target.mBillConfirmTotalpriceView = Utils.findRequiredViewAsType(source, R.id.bill_confirm_totalprice_view, "field 'mBillConfirmTotalpriceView'", TextView.class);
    target.mActualPriceName = Utils.findRequiredViewAsType(source, R.id.actual_price_name, "field 'mActualPriceName'", TextView.class);
    target.mBillShopItemInput = Utils.findRequiredViewAsType(source, R.id.bill_shop_item_input, "field 'mBillShopItemInput'", EditText.class);
    target.mBillConfirmCheckbox = Utils.findRequiredViewAsType(source, R.id.bill_confirm_checkbox, "field 'mBillConfirmCheckbox'", CheckBox.class);
    target.mBillConfirmProtocal = Utils.findRequiredViewAsType(source, R.id.bill_confirm_protocal, "field 'mBillConfirmProtocal'", TextView.class);
    target.mLayoutProtocal = Utils.findRequiredViewAsType(source, R.id.layout_protocal, "field 'mLayoutProtocal'", LinearLayout.class);
    target.mBillCouponValue = Utils.findRequiredViewAsType(source, R.id.bill_coupon_value, "field 'mBillCouponValue'", TextView.class);
    target.mBillCouponLayout = Utils.findRequiredViewAsType(source, R.id.bill_coupon_layout, "field 'mBillCouponLayout'", RelativeLayout.class);
    target.mBillBookingValue = Utils.findRequiredViewAsType(source, R.id.bill_booking_value, "field 'mBillBookingValue'", SpanTextView.class);
    target.mBillBookinglayout = Utils.findRequiredViewAsType(source, R.id.bill_bookinglayout, "field 'mBillBookinglayout'", RelativeLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    GoodsPackageConfirmActivity target = this.target;
    // Throws on a second call, since target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is set to null here, so any view added above needs a
    // matching line in this list.
    target.mBillHomepackageProd = null;
    target.mBillConfirmTotalPrice = null;
    target.mBillConfirmSubmitBtn = null;
    target.mBillPackageAddress = null;
    target.mBillConfirmCouponName = null;
    target.mBottomCouponValue = null;
    target.mCouponLayout = null;
    target.mBottomBookingValue = null;
    target.mBillConfirmNowpriceView = null;
    target.mBillConfirmTip = null;
    target.billConfirmJmtCoin = null;
    target.billConfirmJmtCoinLayout = null;
    target.billConfirmJmtCashName = null;
    target.mBookingLayout = null;
    target.mAllPrice = null;
    target.mBillConfirmTotalpriceView = null;
    target.mActualPriceName = null;
    target.mBillShopItemInput = null;
    target.mBillConfirmCheckbox = null;
    target.mBillConfirmProtocal = null;
    target.mLayoutProtocal = null;
    target.mBillCouponValue = null;
    target.mBillCouponLayout = null;
    target.mBillBookingValue = null;
    target.mBillBookinglayout = null;
  }
}
