/*
 * Binds the views of an inflated product-detail header layout to the fields of
 * MarketGoodsDetailFragment.HeaderHolder, and later releases them. The constructor looks up each
 * view by resource id under the given source view and stores it in the matching holder field.
 * unbind clears the same fields again. The order of calls is fixed: construct once per holder,
 * then call unbind at most once, because a second call finds the stored target already null and
 * throws IllegalStateException.
 */
package com.almera.jianmate.fragment.market;

import android.view.View;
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
import com.almera.jianmate.component.CommentStarView;
import com.almera.jianmate.component.GoodPreSaleStage;
import com.almera.jianmate.component.GoodsBargainView;
import com.almera.jianmate.component.GoodsDetailPriceView;
import com.almera.jianmate.component.ShopBill.ShopCouponView;
import com.almera.jianmate.component.ShopThumbView;
import com.almera.jianmate.component.SpanTextView;

public class MarketGoodsDetailFragment$HeaderHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills; set by the constructor and cleared by unbind, so a
   * null value means the binding has already been released.
   */
  private MarketGoodsDetailFragment.HeaderHolder target;

  /**
   * Runs all lookups against source in a fixed order. Each findRequiredViewAsType call throws if
   * the id is missing under source or the view found has a different class, so the header layout
   * must contain every id listed here with a matching view type. The quoted field text is used
   * only to build that failure message.
   */
  @UiThread
  public MarketGoodsDetailFragment$HeaderHolder_ViewBinding(MarketGoodsDetailFragment.HeaderHolder target, View source) {
    this.target = target;

    target.mGoodsDetailBanner = Utils.findRequiredViewAsType(source, R.id.goods_detail_banner, "field 'mGoodsDetailBanner'", FrameLayout.class);
    target.mGoodsDetailPrice = Utils.findRequiredViewAsType(source, R.id.goods_detail_price, "field 'mGoodsDetailPrice'", GoodsDetailPriceView.class);
    target.mGoodDetailDownPrice = Utils.findRequiredViewAsType(source, R.id.good_detail_down_price, "field 'mGoodDetailDownPrice'", GoodsBargainView.class);
    target.mGoodsDetailHeaderTitle = Utils.findRequiredViewAsType(source, R.id.goods_detail_header_title, "field 'mGoodsDetailHeaderTitle'", SpanTextView.class);
    target.mGoodsDetailHeaderDesc = Utils.findRequiredViewAsType(source, R.id.goods_detail_header_desc, "field 'mGoodsDetailHeaderDesc'", TextView.class);
    target.mGoodPreSaleStage = Utils.findRequiredViewAsType(source, R.id.good_pre_sale, "field 'mGoodPreSaleStage'", GoodPreSaleStage.class);
    target.mGoodsActiveLayout = Utils.findRequiredViewAsType(source, R.id.goods_active_layout, "field 'mGoodsActiveLayout'", LinearLayout.class);
    target.mGoodsActiveName = Utils.findRequiredViewAsType(source, R.id.goods_active_name, "field 'mGoodsActiveName'", TextView.class);
    target.mGoodsActiveTip = Utils.findRequiredViewAsType(source, R.id.goods_active_tip, "field 'mGoodsActiveTip'", TextView.class);
    target.mGoodsDetailHeaderLayout = Utils.findRequiredViewAsType(source, R.id.goods_detail_header_layout, "field 'mGoodsDetailHeaderLayout'", LinearLayout.class);
    target.mGoodsDetailDot = Utils.findRequiredViewAsType(source, R.id.goods_detail_dot, "field 'mGoodsDetailDot'", TextView.class);
    target.mGoodsDetailHeaderView = Utils.findRequiredViewAsType(source, R.id.goods_detail_header_view, "field 'mGoodsDetailHeaderView'", FrameLayout.class);
    target.mGoodsDetailsCoupon = Utils.findRequiredViewAsType(source, R.id.goods_detail_coupon, "field 'mGoodsDetailsCoupon'", ShopCouponView.class);
    target.mGoodsDetailParams = Utils.findRequiredViewAsType(source, R.id.goods_detail_params, "field 'mGoodsDetailParams'", TextView.class);
    // Unlike the other lookups this one is not cast to a specific class, so any View type in the
    // layout satisfies it; the fragment only changes this view's visibility.
    target.mLineSendinfo = Utils.findRequiredView(source, R.id.line_send_info, "field 'mLineSendinfo'");
    target.mGoodsDetailSendinfo = Utils.findRequiredViewAsType(source, R.id.goods_detail_send_info, "field 'mGoodsDetailSendinfo'", TextView.class);
    target.mGoodsDetailParamsSend = Utils.findRequiredViewAsType(source, R.id.goods_detail_params_send, "field 'mGoodsDetailParamsSend'", LinearLayout.class);
    target.mGoodsDetailSelect = Utils.findRequiredViewAsType(source, R.id.goods_detail_select, "field 'mGoodsDetailSelect'", TextView.class);
    target.mGoodsDetailShopLayout = Utils.findRequiredViewAsType(source, R.id.goods_detail_shop_layout, "field 'mGoodsDetailShopLayout'", ShopThumbView.class);
    target.mGoodsDetailHomePackageLayout = Utils.findRequiredViewAsType(source, R.id.goods_detail_home_package_layout, "field 'mGoodsDetailHomePackageLayout'", LinearLayout.class);
    target.mGoodsDetailCouponDetail = Utils.findRequiredViewAsType(source, R.id.goods_detail_coupon_detail, "field 'mGoodsDetailCouponDetail'", TextView.class);
    target.mGoodsDetailCouponView = Utils.findRequiredViewAsType(source, R.id.goods_detail_coupon_view, "field 'mGoodsDetailCouponView'", FrameLayout.class);
    target.mGoodDetailGoodsCoupon = Utils.findRequiredViewAsType(source, R.id.good_detail_goods_coupon, "field 'mGoodDetailGoodsCoupon'", RecyclerView.class);
    target.mGoodsDetailCommentNum = Utils.findRequiredViewAsType(source, R.id.goods_detail_comment_num, "field 'mGoodsDetailCommentNum'", TextView.class);
    target.mGoodsDetailCommentStar = Utils.findRequiredViewAsType(source, R.id.goods_detail_comment_star, "field 'mGoodsDetailCommentStar'", CommentStarView.class);
    target.mGoodsDetailCommentScore = Utils.findRequiredViewAsType(source, R.id.goods_detail_comment_score, "field 'mGoodsDetailCommentScore'", TextView.class);
    target.mGoodsDetailCommentAll = Utils.findRequiredViewAsType(source, R.id.goods_detail_comment_all, "field 'mGoodsDetailCommentAll'", RelativeLayout.class);
    target.mGoodsDetailCommentList = Utils.findRequiredViewAsType(source, R.id.goods_detail_comment_list, "field 'mGoodsDetailCommentList'", LinearLayout.class);
    target.mGoodsDetailCommentUseful = Utils.findRequiredViewAsType(source, R.id.goods_detail_comment_useful, "field 'mGoodsDetailCommentUseful'", LinearLayout.class);
    // These two fields do not follow the m-prefix naming of the others; the quoted text in the
    // message still repeats the holder's field name exactly as declared.
    target.layout_Pind = Utils.findRequiredViewAsType(source, R.id.layout_Pind, "field 'layout_Pind'", LinearLayout.class);
    target.goods_title = Utils.findRequiredViewAsType(source, R.id.goods_title, "field 'goods_title'", LinearLayout.class);
  }

  /**
   * Reads target into a local, refuses a repeated call, and clears this.target before nulling the
   * holder's fields, so neither the binding nor the holder keeps the views alive afterwards.
   */
  @Override
  @CallSuper
  public void unbind() {
    MarketGoodsDetailFragment.HeaderHolder target = this.target;
    // A repeated unbind is turned into an IllegalStateException rather than silently clearing a
    // holder that is no longer bound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is reset here in the same order; a field added to
    // one list must be added to the other, or its view stays referenced after unbind.
    target.mGoodsDetailBanner = null;
    target.mGoodsDetailPrice = null;
    target.mGoodDetailDownPrice = null;
    target.mGoodsDetailHeaderTitle = null;
    target.mGoodsDetailHeaderDesc = null;
    target.mGoodPreSaleStage = null;
    target.mGoodsActiveLayout = null;
    target.mGoodsActiveName = null;
    target.mGoodsActiveTip = null;
    target.mGoodsDetailHeaderLayout = null;
    target.mGoodsDetailDot = null;
    target.mGoodsDetailHeaderView = null;
    target.mGoodsDetailsCoupon = null;
    target.mGoodsDetailParams = null;
    target.mLineSendinfo = null;
    target.mGoodsDetailSendinfo = null;
    target.mGoodsDetailParamsSend = null;
    target.mGoodsDetailSelect = null;
    target.mGoodsDetailShopLayout = null;
    target.mGoodsDetailHomePackageLayout = null;
    target.mGoodsDetailCouponDetail = null;
    target.mGoodsDetailCouponView = null;
    target.mGoodDetailGoodsCoupon = null;
    target.mGoodsDetailCommentNum = null;
    target.mGoodsDetailCommentStar = null;
    target.mGoodsDetailCommentScore = null;
    target.mGoodsDetailCommentAll = null;
    target.mGoodsDetailCommentList = null;
    target.mGoodsDetailCommentUseful = null;
    target.layout_Pind = null;
    target.goods_title = null;
  }
}
