/*
 * Wires the goods detail fragment's views to its fields and later releases them. The constructor
 * finds each view by its layout id inside the given root view and stores it in the matching field
 * of the target fragment. unbind sets each of those fields back to null and drops the binding's
 * own reference to the fragment. The constructor needs the layout already inflated, and unbind may
 * be called only once per binding.
 */
package com.almera.jianmate.view.fragment.market;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;
import com.almera.jianmate.view.component.GoodsBuyView;

public class MarketGoodsDetailFragment_ViewBinding implements Unbinder {
  /**
   * Kept only so that unbind can reach the fragment. unbind sets it to null, which is how a second
   * unbind call is detected.
   */
  private MarketGoodsDetailFragment target;

  @UiThread
  public MarketGoodsDetailFragment_ViewBinding(MarketGoodsDetailFragment target, View source) {
    this.target = target;

    target.mGoodsDetailRecycler = Utils.findRequiredViewAsType(source, R.id.goods_detail_recycler, "field 'mGoodsDetailRecycler'", RecyclerView.class);
    target.mGoodsDetailCustomerService = Utils.findRequiredViewAsType(source, R.id.goods_detail_customer_service, "field 'mGoodsDetailCustomerService'", TextView.class);
    target.mGoodsDetailShopDetail = Utils.findRequiredViewAsType(source, R.id.goods_detail_shop_detail, "field 'mGoodsDetailShopDetail'", TextView.class);
    target.mGoodsDetailGoodsFollow = Utils.findRequiredViewAsType(source, R.id.goods_detail_goods_follow, "field 'mGoodsDetailGoodsFollow'", TextView.class);
    target.mGoodsDetailCarNum = Utils.findRequiredViewAsType(source, R.id.goods_detail_car_num, "field 'mGoodsDetailCarNum'", TextView.class);
    target.mGoodsDetailCar = Utils.findRequiredViewAsType(source, R.id.goods_detail_car, "field 'mGoodsDetailCar'", TextView.class);
    target.mGoodsDetailCarLayout = Utils.findRequiredViewAsType(source, R.id.goods_detail_car_layout, "field 'mGoodsDetailCarLayout'", FrameLayout.class);
    target.mGoodDetailBottomNoQualifiedTip = Utils.findRequiredViewAsType(source, R.id.good_detail_bottom_no_qualified_tip, "field 'mGoodDetailBottomNoQualifiedTip'", TextView.class);
    // The divider is bound as a plain View, so its class is not checked.
    target.goodDetailBottomNoQualifiedTipDivider = Utils.findRequiredView(source, R.id.good_detail_bottom_no_qualified_tip_divider, "field 'goodDetailBottomNoQualifiedTipDivider'");
    target.mGoodsDetailAddCar = Utils.findRequiredViewAsType(source, R.id.goods_detail_add_car, "field 'mGoodsDetailAddCar'", GoodsBuyView.class);
    target.mGoodsDetailBottom = Utils.findRequiredViewAsType(source, R.id.goods_detail_bottom, "field 'mGoodsDetailBottom'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MarketGoodsDetailFragment target = this.target;
    // A second call finds target already null and throws IllegalStateException instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding lets go of the fragment first and then writes through the local copy.
    this.target = null;

    // Nulling the fields means the fragment no longer references views of a layout that has been
    // torn down.
    target.mGoodsDetailRecycler = null;
    target.mGoodsDetailCustomerService = null;
    target.mGoodsDetailShopDetail = null;
    target.mGoodsDetailGoodsFollow = null;
    target.mGoodsDetailCarNum = null;
    target.mGoodsDetailCar = null;
    target.mGoodsDetailCarLayout = null;
    target.mGoodDetailBottomNoQualifiedTip = null;
    target.goodDetailBottomNoQualifiedTipDivider = null;
    target.mGoodsDetailAddCar = null;
    target.mGoodsDetailBottom = null;
  }
}
