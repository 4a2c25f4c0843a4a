/*
 * Binds AllHousePlanActivity's views. The constructor looks up each view by id in the given root
 * and stores it in the activity's matching field, failing if a view is missing or of another type.
 * unbind clears every field and may run only once.
 */
package com.almera.jianmate.activity.shopcar;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.almera.jianmate.view.component.MyScrollView;
import com.almera.jianmate.view.component.SpanTextView;

public class AllHousePlanActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null marks the bindings as cleared.
   */
  private AllHousePlanActivity target;

  @UiThread
  public AllHousePlanActivity_ViewBinding(AllHousePlanActivity target, View source) {
    this.target = target;

    // Throws if the id is absent from the layout or has another type; the quoted text names the
    // field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", FrameLayout.class);
    target.confirmPrice = Utils.findRequiredViewAsType(source, R.id.confirm_price, "field 'confirmPrice'", SpanTextView.class);
    target.mBillConfirmSubmitBtn = Utils.findRequiredViewAsType(source, R.id.bill_confirm_submit_btn, "field 'mBillConfirmSubmitBtn'", TextView.class);
    target.mBillPackageAddress = Utils.findRequiredViewAsType(source, R.id.bill_package_address, "field 'mBillPackageAddress'", AddressView.class);
    // The field name differs from the id, so a layout change must keep bill_package_list.
    target.mHouseProd = Utils.findRequiredViewAsType(source, R.id.bill_package_list, "field 'mHouseProd'", RecyclerView.class);
    target.mBillInput = Utils.findRequiredViewAsType(source, R.id.bill_input, "field 'mBillInput'", EditText.class);
    target.allPriceTv = Utils.findRequiredViewAsType(source, R.id.all_price_tv, "field 'allPriceTv'", TextView.class);
    target.mBillTotalprice = Utils.findRequiredViewAsType(source, R.id.bill_totalprice, "field 'mBillTotalprice'", TextView.class);
    target.mBillCouponPrice = Utils.findRequiredViewAsType(source, R.id.bill_coupon_price, "field 'mBillCouponPrice'", TextView.class);
    target.mBillBookingPrice = Utils.findRequiredViewAsType(source, R.id.bill_booking_price, "field 'mBillBookingPrice'", TextView.class);
    target.mCloseLayout = Utils.findRequiredViewAsType(source, R.id.close_layout, "field 'mCloseLayout'", RelativeLayout.class);
    target.mOpenListLayout = Utils.findRequiredViewAsType(source, R.id.open_list_layout, "field 'mOpenListLayout'", FrameLayout.class);
    target.mCouponLayout = Utils.findRequiredViewAsType(source, R.id.coupon_layout, "field 'mCouponLayout'", LinearLayout.class);
    target.mImgIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'mImgIcon'", ImageView.class);
    target.mExplain = Utils.findRequiredViewAsType(source, R.id.explain, "field 'mExplain'", SpanTextView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", MyScrollView.class);
    target.mRvPlay = Utils.findRequiredViewAsType(source, R.id.rv_play, "field 'mRvPlay'", RecyclerView.class);
    target.mHousePlay = Utils.findRequiredViewAsType(source, R.id.house_play, "field 'mHousePlay'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllHousePlanActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases each view reference so the activity no longer holds views after unbinding.
    target.toolbar = null;
    target.confirmPrice = null;
    target.mBillConfirmSubmitBtn = null;
    target.mBillPackageAddress = null;
    target.mHouseProd = null;
    target.mBillInput = null;
    target.allPriceTv = null;
    target.mBillTotalprice = null;
    target.mBillCouponPrice = null;
    target.mBillBookingPrice = null;
    target.mCloseLayout = null;
    target.mOpenListLayout = null;
    target.mCouponLayout = null;
    target.mImgIcon = null;
    target.mExplain = null;
    target.mScrollView = null;
    target.mRvPlay = null;
    target.mHousePlay = null;
  }
}
