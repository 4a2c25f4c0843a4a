/*
 * Connects each field of MyFragment.ViewHolder to a view inside the layout root it is handed, and
 * later clears those fields again. The constructor looks up every view by its resource id and
 * casts it to the field's declared type. unbind reverses this by nulling the same fields. The two
 * methods share only the target reference, which records whether the bindings are live, so unbind
 * can succeed once per construction.
 */
package com.almera.jianmate.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;
import com.almera.jianmate.component.ShapeImageView;

/**
 * Implements ButterKnife's Unbinder. ButterKnife.bind(this, view) in ViewHolder's constructor
 * reaches this constructor with the holder and the inflated personal layout root.
 */
public class MyFragment$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound. It is non-null from construction until unbind runs and null afterwards,
   * which is how a repeated unbind is detected.
   */
  private MyFragment.ViewHolder target;

  @UiThread
  public MyFragment$ViewHolder_ViewBinding(MyFragment.ViewHolder target, View source) {
    // Stored before any lookup. If a lookup below throws, the constructor never completes and no
    // Unbinder exists to clear the fields already set.
    this.target = target;

    // Each lookup throws IllegalStateException naming the quoted field if the id is absent under
    // source or the view is not of the requested class. personal_layout must therefore contain
    // every id below with a widget of a matching type.
    target.headerImage = Utils.findRequiredViewAsType(source, R.id.user_header, "field 'headerImage'", ShapeImageView.class);
    target.userNameView = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userNameView'", TextView.class);
    target.personalSetting = Utils.findRequiredViewAsType(source, R.id.personal_setting, "field 'personalSetting'", ImageView.class);
    target.personalMessage = Utils.findRequiredViewAsType(source, R.id.personal_message, "field 'personalMessage'", ImageView.class);
    target.messageOval = Utils.findRequiredViewAsType(source, R.id.message_oval, "field 'messageOval'", TextView.class);
    target.allOrderTv = Utils.findRequiredViewAsType(source, R.id.all_order_tv, "field 'allOrderTv'", TextView.class);
    // Order-state containers are FrameLayouts and their badges are TextViews. MyFragment attaches
    // click listeners to the containers and toggles visibility on the badges.
    target.state_parent_unpay = Utils.findRequiredViewAsType(source, R.id.state_parent_unpay, "field 'state_parent_unpay'", FrameLayout.class);
    target.personalBgiconUnpay = Utils.findRequiredViewAsType(source, R.id.personal_bgicon_unpay, "field 'personalBgiconUnpay'", TextView.class);
    target.state_parent_receive = Utils.findRequiredViewAsType(source, R.id.state_parent_receive, "field 'state_parent_receive'", FrameLayout.class);
    target.personalBgiconReceive = Utils.findRequiredViewAsType(source, R.id.personal_bgicon_receive, "field 'personalBgiconReceive'", TextView.class);
    target.state_parent_comment = Utils.findRequiredViewAsType(source, R.id.state_parent_comment, "field 'state_parent_comment'", FrameLayout.class);
    target.personalBgiconComment = Utils.findRequiredViewAsType(source, R.id.personal_bgicon_comment, "field 'personalBgiconComment'", TextView.class);
    target.personalBack = Utils.findRequiredViewAsType(source, R.id.personal_back, "field 'personalBack'", TextView.class);
    target.personalBgiconBack = Utils.findRequiredViewAsType(source, R.id.personal_bgicon_back, "field 'personalBgiconBack'", TextView.class);
    target.tvJianmate = Utils.findRequiredViewAsType(source, R.id.tv_jianmate, "field 'tvJianmate'", TextView.class);
    target.tvHbName = Utils.findRequiredViewAsType(source, R.id.tv_hb_name, "field 'tvHbName'", TextView.class);
    target.LiJianmate = Utils.findRequiredViewAsType(source, R.id.li_jianmate, "field 'LiJianmate'", RelativeLayout.class);
    target.LaJmtHb = Utils.findRequiredViewAsType(source, R.id.la_jmt_hb, "field 'LaJmtHb'", RelativeLayout.class);
    target.tvCouponMomey = Utils.findRequiredViewAsType(source, R.id.tv_coupon_momey, "field 'tvCouponMomey'", TextView.class);
    target.LiCoupon = Utils.findRequiredViewAsType(source, R.id.li_coupon, "field 'LiCoupon'", RelativeLayout.class);
    // Some Li-prefixed fields are TextViews and others are RelativeLayouts. The class passed here
    // has to agree with the field type declared in ViewHolder.
    target.LiPayment = Utils.findRequiredViewAsType(source, R.id.li_payment, "field 'LiPayment'", TextView.class);
    target.LiActivit = Utils.findRequiredViewAsType(source, R.id.li_activity, "field 'LiActivit'", RelativeLayout.class);
    target.LiService = Utils.findRequiredViewAsType(source, R.id.li_service, "field 'LiService'", TextView.class);
    target.LiFollow = Utils.findRequiredViewAsType(source, R.id.li_follow, "field 'LiFollow'", TextView.class);
    target.LiHistory = Utils.findRequiredViewAsType(source, R.id.li_history, "field 'LiHistory'", TextView.class);
    target.LiAddress = Utils.findRequiredViewAsType(source, R.id.li_address, "field 'LiAddress'", TextView.class);
    target.LiShare = Utils.findRequiredViewAsType(source, R.id.li_share, "field 'LiShare'", TextView.class);
    target.LiFeedback = Utils.findRequiredViewAsType(source, R.id.li_feedback, "field 'LiFeedback'", TextView.class);
    target.textJmtHB = Utils.findRequiredViewAsType(source, R.id.jmthb_text, "field 'textJmtHB'", TextView.class);
    target.imgJmtHB = Utils.findRequiredViewAsType(source, R.id.img_jmt_hb, "field 'imgJmtHB'", ImageView.class);
    target.state_parent_cancel = Utils.findRequiredViewAsType(source, R.id.state_parent_cancel, "field 'state_parent_cancel'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local before the field is cleared, so the holder's fields can still be nulled
    // below.
    MyFragment.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field nulling, so any later call already sees the bindings as gone.
    this.target = null;

    // Drops every view reference the constructor set, in the same order, so the holder no longer
    // keeps the layout's views reachable. Any later use of these fields throws
    // NullPointerException.
    target.headerImage = null;
    target.userNameView = null;
    target.personalSetting = null;
    target.personalMessage = null;
    target.messageOval = null;
    target.allOrderTv = null;
    target.state_parent_unpay = null;
    target.personalBgiconUnpay = null;
    target.state_parent_receive = null;
    target.personalBgiconReceive = null;
    target.state_parent_comment = null;
    target.personalBgiconComment = null;
    target.personalBack = null;
    target.personalBgiconBack = null;
    target.tvJianmate = null;
    target.tvHbName = null;
    target.LiJianmate = null;
    target.LaJmtHb = null;
    target.tvCouponMomey = null;
    target.LiCoupon = null;
    target.LiPayment = null;
    target.LiActivit = null;
    target.LiService = null;
    target.LiFollow = null;
    target.LiHistory = null;
    target.LiAddress = null;
    target.LiShare = null;
    target.LiFeedback = null;
    target.textJmtHB = null;
    target.imgJmtHB = null;
    target.state_parent_cancel = null;
  }
}
