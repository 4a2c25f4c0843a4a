/*
 * Binds sixteen views of a CouponActivity layout into the activity's fields, and clears them again
 * on unbind. The constructor looks up each view by id in `source` and casts it to the field's
 * type. `unbind` may run only once; it drops every reference so the activity no longer holds its
 * views.
 */
package com.almera.jianmate.activity.personal;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;

public class CouponActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity whose fields were filled; null after `unbind` marks the bindings as
     * cleared.
     */
    private CouponActivity target;

    public CouponActivity_ViewBinding(CouponActivity target, View source) {
        this.target = target;

        // Each id must exist in `source` with the given type, or ButterKnife throws, using the
        // quoted field text in its message.
        target.mCouponMoney = Utils.findRequiredViewAsType(source, R.id.coupon_money, "field 'mCouponMoney'", TextView.class);
        target.mCouponScope = Utils.findRequiredViewAsType(source, R.id.coupon_scope, "field 'mCouponScope'", TextView.class);
        target.mCouponTime = Utils.findRequiredViewAsType(source, R.id.coupon_time, "field 'mCouponTime'", TextView.class);
        target.mCouponFull = Utils.findRequiredViewAsType(source, R.id.coupon_full, "field 'mCouponFull'", TextView.class);
        target.mCouponBtn = Utils.findRequiredViewAsType(source, R.id.coupon_btn, "field 'mCouponBtn'", TextView.class);
        target.mCouponEndLayout = Utils.findRequiredViewAsType(source, R.id.coupon_end_layout, "field 'mCouponEndLayout'", LinearLayout.class);
        target.mCouponSymbol = Utils.findRequiredViewAsType(source, R.id.coupon_symbol, "field 'mCouponSymbol'", TextView.class);
        target.mCouponDesc = Utils.findRequiredViewAsType(source, R.id.coupon_desc, "field 'mCouponDesc'", TextView.class);
        target.mCouponBg = Utils.findRequiredViewAsType(source, R.id.coupon_bg, "field 'mCouponBg'", RelativeLayout.class);
        target.mCouponShow = Utils.findRequiredViewAsType(source, R.id.coupon_show, "field 'mCouponShow'", TextView.class);
        target.mCouponShowdialog = Utils.findRequiredViewAsType(source, R.id.coupon_showdialog, "field 'mCouponShowdialog'", LinearLayout.class);
        target.mLinearMoney = Utils.findRequiredViewAsType(source, R.id.linear_money, "field 'mLinearMoney'", LinearLayout.class);
        target.mLinearInfo = Utils.findRequiredViewAsType(source, R.id.linear_info, "field 'mLinearInfo'", RelativeLayout.class);
        target.mCouponName = Utils.findRequiredViewAsType(source, R.id.coupon_name, "field 'mCouponName'", TextView.class);
        // Bound as a plain View, so no type check applies to this one.
        target.mStrut = Utils.findRequiredView(source, R.id.strut, "field 'mStrut'");
        target.mCouponBtnList = Utils.findRequiredViewAsType(source, R.id.coupon_btn_list, "field 'mCouponBtnList'", TextView.class);
    }

    @Override
    public void unbind() {
        CouponActivity target = this.target;
        // A second `unbind` call fails loudly instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field lets the view tree be released even while the activity object lives
        // on.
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
    }
}
