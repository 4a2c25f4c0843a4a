/*
 * Binds the view fields of MyFragment.ViewHolder to the widgets of an inflated layout, and later
 * releases them. The constructor looks up each view ID inside the source view with ButterKnife's
 * Utils.findRequiredViewAsType and writes each result into the matching holder field. unbind sets
 * the same fields back to null and drops the stored holder. The constructor assigns, and unbind
 * clears, the same 63 fields in the same order, so a field added to or removed from one must be
 * changed in the other. unbind works once per binding: a second call throws because the stored
 * holder is already gone.
 */
package com.almera.jianmate.view.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dalvavex.infiniteindicator.InfiniteIndicatorLayout;

import com.almera.jianmate.R;
import com.almera.jianmate.view.component.ShapeImageView;

/**
 * ButterKnife.bind on a ViewHolder finds this class by the holder's binary class name with
 * _ViewBinding appended, then calls the constructor that takes the target and the source view.
 * Renaming either class, or moving ViewHolder out of MyFragment, breaks that lookup.
 */
public class MyFragment$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind call; unbind uses the null state to detect
   * that the bindings were already released.
   */
  private MyFragment.ViewHolder target;

  /**
   * source must be the root of a hierarchy that holds every ID looked up below; in MyFragment this
   * is the content layout inflated in initView. Any missing ID makes the whole constructor fail
   * before the holder is usable.
   */
  @UiThread
  public MyFragment$ViewHolder_ViewBinding(MyFragment.ViewHolder target, View source) {
    // Stored so that unbind can later clear exactly this holder's fields.
    this.target = target;

    // Each lookup searches source's subtree for the ID and casts the view to the given class.
    // ButterKnife throws an IllegalStateException that includes the quoted field description if
    // the view is absent or has another type, so a layout change that drops or retypes one of
    // these IDs fails here rather than at first use.
    target.unpayNum = Utils.findRequiredViewAsType(source, R.id.unpay_num, "field 'unpayNum'", TextView.class);
    target.unReceiveNum = Utils.findRequiredViewAsType(source, R.id.unreceive_num, "field 'unReceiveNum'", TextView.class);
    target.unCommentNum = Utils.findRequiredViewAsType(source, R.id.un_comment_num, "field 'unCommentNum'", TextView.class);
    target.unBack_num = Utils.findRequiredViewAsType(source, R.id.un_back_num, "field 'unBack_num'", TextView.class);
    // The field name and the ID differ (personUserInfo comes from userinfo_layout); the lookup
    // goes only by ID, so renaming the field does not change which view it receives.
    target.personUserInfo = Utils.findRequiredViewAsType(source, R.id.userinfo_layout, "field 'personUserInfo'", LinearLayout.class);
    // The ID is spelled header_iamge and must match the layout exactly, or this lookup throws.
    target.headerImage = Utils.findRequiredViewAsType(source, R.id.header_iamge, "field 'headerImage'", ShapeImageView.class);
    target.userPhone = Utils.findRequiredViewAsType(source, R.id.user_phone, "field 'userPhone'", TextView.class);
    target.userNameView = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userNameView'", TextView.class);
    target.personalSetting = Utils.findRequiredViewAsType(source, R.id.personal_setting, "field 'personalSetting'", ImageView.class);
    target.personalMessage = Utils.findRequiredViewAsType(source, R.id.personal_message, "field 'personalMessage'", ImageView.class);
    target.messageOval = Utils.findRequiredViewAsType(source, R.id.message_oval, "field 'messageOval'", TextView.class);
    target.allOrderTv = Utils.findRequiredViewAsType(source, R.id.li_allorder, "field 'allOrderTv'", TextView.class);
    // The state_parent_* views are cast to FrameLayout. The class argument must match both the
    // widget in the layout and the field's declared type in ViewHolder, or the cast fails.
    target.state_parent_unpay = Utils.findRequiredViewAsType(source, R.id.state_parent_unpay, "field 'state_parent_unpay'", FrameLayout.class);
    target.personalBgiconUnpay = Utils.findRequiredViewAsType(source, R.id.personal_bgicon_unpay, "field 'personalBgiconUnpay'", TextView.class);
    target.state_parent_receive = Utils.findRequiredViewAsType(source, R.id.state_parent_receive, "field 'state_parent_receive'", FrameLayout.class);
    target.personalBgiconReceive = Utils.findRequiredViewAsType(source, R.id.personal_bgicon_receive, "field 'personalBgiconReceive'", TextView.class);
    target.state_parent_comment = Utils.findRequiredViewAsType(source, R.id.state_parent_comment, "field 'state_parent_comment'", FrameLayout.class);
    target.personalBgiconComment = Utils.findRequiredViewAsType(source, R.id.personal_bgicon_comment, "field 'personalBgiconComment'", TextView.class);
    target.personalBack = Utils.findRequiredViewAsType(source, R.id.personal_back, "field 'personalBack'", TextView.class);
    target.personalBgiconBack = Utils.findRequiredViewAsType(source, R.id.personal_bgicon_back, "field 'personalBgiconBack'", TextView.class);
    target.LiService = Utils.findRequiredViewAsType(source, R.id.li_service, "field 'LiService'", TextView.class);
    target.LiAddress = Utils.findRequiredViewAsType(source, R.id.li_shopaddress, "field 'LiAddress'", TextView.class);
    target.LiShare = Utils.findRequiredViewAsType(source, R.id.li_share, "field 'LiShare'", TextView.class);
    target.LiFeedback = Utils.findRequiredViewAsType(source, R.id.li_feedback, "field 'LiFeedback'", TextView.class);
    target.state_parent_cancel = Utils.findRequiredViewAsType(source, R.id.state_parent_cancel, "field 'state_parent_cancel'", FrameLayout.class);
    target.personal_unpay_bt = Utils.findRequiredViewAsType(source, R.id.personal_unpay_bt, "field 'personal_unpay_bt'", LinearLayout.class);
    target.personal_receive_bt = Utils.findRequiredViewAsType(source, R.id.personal_receive_bt, "field 'personal_receive_bt'", LinearLayout.class);
    target.personal_commont_bt = Utils.findRequiredViewAsType(source, R.id.personal_commont_bt, "field 'personal_commont_bt'", LinearLayout.class);
    target.personal_back_bt = Utils.findRequiredViewAsType(source, R.id.personal_back_bt, "field 'personal_back_bt'", LinearLayout.class);
    // personal_order_bt is filled from ID personal_order_bt2; MyFragment's click switch also tests
    // personal_order_bt2 for this view.
    target.personal_order_bt = Utils.findRequiredViewAsType(source, R.id.personal_order_bt2, "field 'personal_order_bt'", LinearLayout.class);
    // These three lookups cast to ConstraintLayout, unlike the LinearLayout buttons around them;
    // changing the root element of these buttons in the layout requires changing the class here
    // and in ViewHolder.
    target.personal_coupon_bt = Utils.findRequiredViewAsType(source, R.id.personal_coupon_bt, "field 'personal_coupon_bt'", ConstraintLayout.class);
    target.jianmate_money_bt = Utils.findRequiredViewAsType(source, R.id.jianmate_money_bt, "field 'jianmate_money_bt'", ConstraintLayout.class);
    target.personal_wallet_bt = Utils.findRequiredViewAsType(source, R.id.personal_wallet_bt, "field 'personal_wallet_bt'", ConstraintLayout.class);
    target.bg_mine_layout = Utils.findRequiredViewAsType(source, R.id.bg_mine_layout, "field 'bg_mine_layout'", LinearLayout.class);
    target.personal_wallet_bt_layout = Utils.findRequiredViewAsType(source, R.id.personal_wallet_bt_layout, "field 'personal_wallet_bt_layout'", LinearLayout.class);
    target.personal_attentions = Utils.findRequiredViewAsType(source, R.id.personal_attentions, "field 'personal_attentions'", LinearLayout.class);
    target.personal_footprint = Utils.findRequiredViewAsType(source, R.id.personal_footprint, "field 'personal_footprint'", LinearLayout.class);
    target.personal_fw_bt = Utils.findRequiredViewAsType(source, R.id.personal_fw_bt, "field 'personal_fw_bt'", LinearLayout.class);
    target.personal_fw_sj = Utils.findRequiredViewAsType(source, R.id.personal_fw_sj, "field 'personal_fw_sj'", LinearLayout.class);
    target.personal_zx_bt = Utils.findRequiredViewAsType(source, R.id.personal_zx_bt, "field 'personal_zx_bt'", LinearLayout.class);
    target.site_visit = Utils.findRequiredViewAsType(source, R.id.site_visit, "field 'site_visit'", LinearLayout.class);
    target.personal_address_bt = Utils.findRequiredViewAsType(source, R.id.personal_address_bt, "field 'personal_address_bt'", LinearLayout.class);
    target.personal_favorites = Utils.findRequiredViewAsType(source, R.id.personal_favorites, "field 'personal_favorites'", LinearLayout.class);
    target.personal_favorites_num = Utils.findRequiredViewAsType(source, R.id.personal_favorites_num, "field 'personal_favorites_num'", TextView.class);
    target.personal_attentions_num = Utils.findRequiredViewAsType(source, R.id.personal_attentions_num, "field 'personal_attentions_num'", TextView.class);
    target.personal_footprint_num = Utils.findRequiredViewAsType(source, R.id.personal_footprint_num, "field 'personal_footprint_num'", TextView.class);
    target.jianmate_money_num = Utils.findRequiredViewAsType(source, R.id.jianmate_money_num, "field 'jianmate_money_num'", TextView.class);
    target.jianmate_coupon_num = Utils.findRequiredViewAsType(source, R.id.jianmate_coupon_num, "field 'jianmate_coupon_num'", TextView.class);
    target.personal_wallet_num = Utils.findRequiredViewAsType(source, R.id.personal_wallet_num, "field 'personal_wallet_num'", TextView.class);
    target.jianmate_money = Utils.findRequiredViewAsType(source, R.id.jianmate_money, "field 'jianmate_money'", TextView.class);
    target.project_banner = Utils.findRequiredViewAsType(source, R.id.project_banner, "field 'project_banner'", InfiniteIndicatorLayout.class);
    // Only the RecyclerView instances are bound here; their layout managers and adapters are
    // attached later in MyFragment.initView.
    target.my_decoration_tab = Utils.findRequiredViewAsType(source, R.id.my_decoration_tab, "field 'my_decoration_tab'", RecyclerView.class);
    target.my_decoration_recycler = Utils.findRequiredViewAsType(source, R.id.my_decoration_recycler, "field 'my_decoration_recycler'", RecyclerView.class);
    target.my_decoration_layout = Utils.findRequiredViewAsType(source, R.id.my_decoration_layout, "field 'my_decoration_layout'", LinearLayout.class);
    // project_banner_new is the banner that MyFragment.addDecorationBanners clears and refills
    // with sliders.
    target.project_banner_new = Utils.findRequiredViewAsType(source, R.id.project_banner_new, "field 'project_banner_new'", InfiniteIndicatorLayout.class);
    target.my_decoration_ad = Utils.findRequiredViewAsType(source, R.id.my_decoration_ad, "field 'my_decoration_ad'", FrameLayout.class);
    target.my_decoration_ad_1 = Utils.findRequiredViewAsType(source, R.id.my_decoration_ad_1, "field 'my_decoration_ad_1'", FrameLayout.class);
    target.my_decoration_designer = Utils.findRequiredViewAsType(source, R.id.my_decoration_designer, "field 'my_decoration_designer'", RelativeLayout.class);
    target.to_detail_text = Utils.findRequiredViewAsType(source, R.id.to_detail_text, "field 'to_detail_text'", TextView.class);
    target.my_decoration_ad_img = Utils.findRequiredViewAsType(source, R.id.my_decoration_ad_img, "field 'my_decoration_ad_img'", ShapeImageView.class);
    target.my_service = Utils.findRequiredViewAsType(source, R.id.my_service, "field 'my_service'", RecyclerView.class);
    target.my_activity = Utils.findRequiredViewAsType(source, R.id.my_activity, "field 'my_activity'", RecyclerView.class);
    target.to_detail_zs = Utils.findRequiredViewAsType(source, R.id.to_detail_zs, "field 'to_detail_zs'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFragment.ViewHolder target = this.target;
    // A repeated call fails loudly instead of doing nothing, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the binding counts as released from this point on.
    this.target = null;

    // Same fields in the same order as the constructor; a field bound there but missed here would
    // keep its view reachable after unbind.
    target.unpayNum = null;
    target.unReceiveNum = null;
    target.unCommentNum = null;
    target.unBack_num = null;
    target.personUserInfo = null;
    target.headerImage = null;
    target.userPhone = null;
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
    target.LiService = null;
    target.LiAddress = null;
    target.LiShare = null;
    target.LiFeedback = null;
    target.state_parent_cancel = null;
    target.personal_unpay_bt = null;
    target.personal_receive_bt = null;
    target.personal_commont_bt = null;
    target.personal_back_bt = null;
    target.personal_order_bt = null;
    target.personal_coupon_bt = null;
    target.jianmate_money_bt = null;
    target.personal_wallet_bt = null;
    target.bg_mine_layout = null;
    target.personal_wallet_bt_layout = null;
    target.personal_attentions = null;
    target.personal_footprint = null;
    target.personal_fw_bt = null;
    target.personal_fw_sj = null;
    target.personal_zx_bt = null;
    target.site_visit = null;
    target.personal_address_bt = null;
    target.personal_favorites = null;
    target.personal_favorites_num = null;
    target.personal_attentions_num = null;
    target.personal_footprint_num = null;
    target.jianmate_money_num = null;
    target.jianmate_coupon_num = null;
    target.personal_wallet_num = null;
    target.jianmate_money = null;
    target.project_banner = null;
    target.my_decoration_tab = null;
    target.my_decoration_recycler = null;
    target.my_decoration_layout = null;
    target.project_banner_new = null;
    target.my_decoration_ad = null;
    target.my_decoration_ad_1 = null;
    target.my_decoration_designer = null;
    target.to_detail_text = null;
    target.my_decoration_ad_img = null;
    target.my_service = null;
    target.my_activity = null;
    target.to_detail_zs = null;
  }
}
