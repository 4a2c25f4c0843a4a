/*
 * Binds the view fields of a MarketGoodsDetailFragment.HeaderHolder to views inside an inflated
 * header layout, and later clears them. The constructor looks up each view by its resource id
 * under the given source view, checks its type, and assigns it to the matching holder field.
 * unbind nulls every one of those fields so the holder no longer keeps the views alive. The
 * constructor has to finish before the holder's fields are read, and unbind can succeed only once
 * afterwards.
 */
package com.almera.jianmate.view.fragment.market;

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
import com.almera.jianmate.view.component.CommentStarView;
import com.almera.jianmate.view.component.GoodsBargainView;
import com.almera.jianmate.view.component.GoodsDetailPriceView;
import com.almera.jianmate.view.component.ShopBill.ShopCouponView;
import com.almera.jianmate.view.component.ShopThumbView;
import com.almera.jianmate.view.component.SpanTextView;
import com.almera.jianmate.view.component.scrollview.AutoScrollRecyclerView;

import me.qinc.lib.edgetranslucent.EdgeTransparentView;

/**
 * Pairs one holder with its views from construction until unbind; the object is useless after
 * unbind because target is gone.
 */
public class MarketGoodsDetailFragment$HeaderHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from the constructor until unbind; a null value is how unbind detects that it already
   * ran.
   */
  private MarketGoodsDetailFragment.HeaderHolder target;

  /**
   * Each lookup below throws if its id is missing under source or the view is not of the requested
   * class. A header layout that lacks any of these thirty ids therefore fails here instead of
   * leaving a null field to crash later.
   */
  @UiThread
  public MarketGoodsDetailFragment$HeaderHolder_ViewBinding(MarketGoodsDetailFragment.HeaderHolder target,
      View source) {
    // Kept so that unbind can reach the same holder and clear the fields set below.
    this.target = target;

    // The quoted description names the field in any error raised by the lookup, for example "field
    // 'mGoodsDetailBanner'" when that id is absent.
    target.mGoodsDetailBanner = Utils.findRequiredViewAsType(source, R.id.mGoodsDetailBanner, "field 'mGoodsDetailBanner'", FrameLayout.class);
    target.goods_detail_scroll_buy_person_info = Utils.findRequiredViewAsType(source, R.id.goods_detail_scroll_buy_person_info, "field 'goods_detail_scroll_buy_person_info'", AutoScrollRecyclerView.class);
    target.goods_detail_scroll_buy_person_info_parent = Utils.findRequiredViewAsType(source, R.id.goods_detail_scroll_buy_person_info_parent, "field 'goods_detail_scroll_buy_person_info_parent'", EdgeTransparentView.class);
    target.mGoodsDetailPrice = Utils.findRequiredViewAsType(source, R.id.mGoodsDetailPrice, "field 'mGoodsDetailPrice'", GoodsDetailPriceView.class);
    target.mGoodDetailDownPrice = Utils.findRequiredViewAsType(source, R.id.mGoodDetailDownPrice, "field 'mGoodDetailDownPrice'", GoodsBargainView.class);
    target.mGoodsDetailHeaderTitle = Utils.findRequiredViewAsType(source, R.id.mGoodsDetailHeaderTitle, "field 'mGoodsDetailHeaderTitle'", SpanTextView.class);
    target.mGoodsDetailHeaderDesc = Utils.findRequiredViewAsType(source, R.id.mGoodsDetailHeaderDesc, "field 'mGoodsDetailHeaderDesc'", TextView.class);
    target.mGoodsActiveLayout = Utils.findRequiredViewAsType(source, R.id.mGoodsActiveLayout, "field 'mGoodsActiveLayout'", LinearLayout.class);
    target.mGoodsActiveName = Utils.findRequiredViewAsType(source, R.id.mGoodsActiveName, "field 'mGoodsActiveName'", TextView.class);
    target.mGoodsActiveTip = Utils.findRequiredViewAsType(source, R.id.mGoodsActiveTip, "field 'mGoodsActiveTip'", TextView.class);
    target.mGoodsDetailHeaderLayout = Utils.findRequiredViewAsType(source, R.id.mGoodsDetailHeaderLayout, "field 'mGoodsDetailHeaderLayout'", LinearLayout.class);
    target.mGoodsDetailDot = Utils.findRequiredViewAsType(source, R.id.mGoodsDetailDot, "field 'mGoodsDetailDot'", TextView.class);
    target.mGoodsDetailHeaderView = Utils.findRequiredViewAsType(source, R.id.mGoodsDetailHeaderView, "field 'mGoodsDetailHeaderView'", FrameLayout.class);
    target.mGoodsDetailsCoupon = Utils.findRequiredViewAsType(source, R.id.mGoodsDetailsCoupon, "field 'mGoodsDetailsCoupon'", ShopCouponView.class);
    target.mGoodsDetailParams = Utils.findRequiredViewAsType(source, R.id.mGoodsDetailParams, "field 'mGoodsDetailParams'", TextView.class);
    // This one is looked up without a type check, so any view class under mLineSendinfo is
    // accepted, matching the holder field's plain View type.
    target.mLineSendinfo = Utils.findRequiredView(source, R.id.mLineSendinfo, "field 'mLineSendinfo'");
    target.mGoodsDetailSendinfo = Utils.findRequiredViewAsType(source, R.id.mGoodsDetailSendinfo, "field 'mGoodsDetailSendinfo'", TextView.class);
    target.mGoodsDetailParamsSend = Utils.findRequiredViewAsType(source, R.id.mGoodsDetailParamsSend, "field 'mGoodsDetailParamsSend'", LinearLayout.class);
    target.mGoodsDetailSelect = Utils.findRequiredViewAsType(source, R.id.mGoodsDetailSelect, "field 'mGoodsDetailSelect'", TextView.class);
    target.mGoodsDetailShopLayout = Utils.findRequiredViewAsType(source, R.id.mGoodsDetailShopLayout, "field 'mGoodsDetailShopLayout'", ShopThumbView.class);
    target.mGoodsDetailHomePackageLayout = Utils.findRequiredViewAsType(source, R.id.mGoodsDetailHomePackageLayout, "field 'mGoodsDetailHomePackageLayout'", LinearLayout.class);
    target.mGoodsDetailCommentNum = Utils.findRequiredViewAsType(source, R.id.mGoodsDetailCommentNum, "field 'mGoodsDetailCommentNum'", TextView.class);
    target.mGoodsDetailCommentStar = Utils.findRequiredViewAsType(source, R.id.mGoodsDetailCommentStar, "field 'mGoodsDetailCommentStar'", CommentStarView.class);
    target.mGoodsDetailCommentScore = Utils.findRequiredViewAsType(source, R.id.mGoodsDetailCommentScore, "field 'mGoodsDetailCommentScore'", TextView.class);
    target.mGoodsDetailCommentAll = Utils.findRequiredViewAsType(source, R.id.mGoodsDetailCommentAll, "field 'mGoodsDetailCommentAll'", RelativeLayout.class);
    target.mGoodsDetailCommentList = Utils.findRequiredViewAsType(source, R.id.mGoodsDetailCommentList, "field 'mGoodsDetailCommentList'", LinearLayout.class);
    target.mGoodsDetailCommentUseful = Utils.findRequiredViewAsType(source, R.id.mGoodsDetailCommentUseful, "field 'mGoodsDetailCommentUseful'", LinearLayout.class);
    target.layout_Pind = Utils.findRequiredViewAsType(source, R.id.layout_Pind, "field 'layout_Pind'", LinearLayout.class);
    target.goods_title = Utils.findRequiredViewAsType(source, R.id.goods_title, "field 'goods_title'", LinearLayout.class);
    target.pay_success_advertise_block_rcv = Utils.findRequiredViewAsType(source, R.id.pay_success_advertise_block_rcv, "field 'pay_success_advertise_block_rcv'", RecyclerView.class);
  }

  /**
   * Copies target into a local and nulls the field before clearing the views, so a second call
   * finds null and throws instead of running twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    MarketGoodsDetailFragment.HeaderHolder target = this.target;
    // Calling unbind a second time is an error rather than a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the same thirty fields the constructor set, in the same order. A field added to or
    // removed from one list has to change in the other as well.
    target.mGoodsDetailBanner = null;
    target.goods_detail_scroll_buy_person_info = null;
    target.goods_detail_scroll_buy_person_info_parent = null;
    target.mGoodsDetailPrice = null;
    target.mGoodDetailDownPrice = null;
    target.mGoodsDetailHeaderTitle = null;
    target.mGoodsDetailHeaderDesc = null;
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
    target.mGoodsDetailCommentNum = null;
    target.mGoodsDetailCommentStar = null;
    target.mGoodsDetailCommentScore = null;
    target.mGoodsDetailCommentAll = null;
    target.mGoodsDetailCommentList = null;
    target.mGoodsDetailCommentUseful = null;
    target.layout_Pind = null;
    target.goods_title = null;
    target.pay_success_advertise_block_rcv = null;
  }
}
