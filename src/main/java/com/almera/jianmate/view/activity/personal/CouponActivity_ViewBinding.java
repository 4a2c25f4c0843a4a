/*
 * Connects CouponActivity's annotated fields to the views in a given layout and clears them again.
 * The constructor looks up each id in source and stores the view on the target. unbind nulls every
 * field. findRequiredViewAsType fails when a view is missing or has the wrong type, and the
 * description string names the field in that error. unbind works once; a second call throws
 * because the target is cleared first.
 */
package com.almera.jianmate.view.activity.personal;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;

public class CouponActivity_ViewBinding implements Unbinder {
  /**
   * Kept until unbind; a null value here means the bindings were already cleared.
   */
  private CouponActivity target;

  @UiThread
  public CouponActivity_ViewBinding(CouponActivity target, View source) {
    this.target = target;

    target.mCouponMoney = Utils.findRequiredViewAsType(source, R.id.coupon_money, "field 'mCouponMoney'", TextView.class);
    target.mCouponScope = Utils.findRequiredViewAsType(source, R.id.coupon_scope, "field 'mCouponScope'", TextView.class);
    target.mCouponTime = Utils.findRequiredViewAsType(source, R.id.coupon_time, "field 'mCouponTime'", TextView.class);
    target.mCouponFull = Utils.findRequiredViewAsType(source, R.id.coupon_full, "field 'mCouponFull'", TextView.class);
    target.mCouponBtn = Utils.findRequiredViewAsType(source, R.id.coupon_btn, "field 'mCouponBtn'", TextView.class);
    target.mCouponEndLayout = Utils.findRequiredViewAsType(source, R.id.coupon_end, "field 'mCouponEndLayout'", LinearLayout.class);
    target.mCouponSymbol = Utils.findRequiredViewAsType(source, R.id.coupon_symbol, "field 'mCouponSymbol'", TextView.class);
    target.mCouponDesc = Utils.findRequiredViewAsType(source, R.id.coupon_desc, "field 'mCouponDesc'", TextView.class);
    target.mCouponBg = Utils.findRequiredViewAsType(source, R.id.coupon_bg, "field 'mCouponBg'", RelativeLayout.class);
    target.mCouponShow = Utils.findRequiredViewAsType(source, R.id.coupon_show, "field 'mCouponShow'", TextView.class);
    target.mCouponShowdialog = Utils.findRequiredViewAsType(source, R.id.coupon_show_dialog, "field 'mCouponShowdialog'", LinearLayout.class);
    target.mLinearMoney = Utils.findRequiredViewAsType(source, R.id.linear_money, "field 'mLinearMoney'", LinearLayout.class);
    target.mLinearInfo = Utils.findRequiredViewAsType(source, R.id.linear_info, "field 'mLinearInfo'", RelativeLayout.class);
    target.mCouponName = Utils.findRequiredViewAsType(source, R.id.coupon_name, "field 'mCouponName'", TextView.class);
    // mStrut is declared as a plain View, so it uses findRequiredView with no type check.
    target.mStrut = Utils.findRequiredView(source, R.id.strut, "field 'mStrut'");
    target.mCouponBtnList = Utils.findRequiredViewAsType(source, R.id.coupon_btn_list, "field 'mCouponBtnList'", TextView.class);
    target.mCouponOffline = Utils.findRequiredViewAsType(source, R.id.coupon_offline, "field 'mCouponOffline'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponActivity target = this.target;
    // The target is cleared before the fields, so a repeated unbind fails here and does nothing
    // else.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, activity code that uses these fields, such as bindCouponView, finds null.
    target.mCouponMoney = null;
    target.mCouponScope = null;
    target.mCouponTime = null;
    target.mCouponFull = null;
    target.mCouponBtn = null;
    target.mCouponEndLayout = null;
    target.mCouponSymbol = null;
    target.mCouponDesc = null;
    target.mCouponBg = null;
    target.mCouponShow = null;
    target.mCouponShowdialog = null;
    target.mLinearMoney = null;
    target.mLinearInfo = null;
    target.mCouponName = null;
    target.mStrut = null;
    target.mCouponBtnList = null;
    target.mCouponOffline = null;
  }
}
