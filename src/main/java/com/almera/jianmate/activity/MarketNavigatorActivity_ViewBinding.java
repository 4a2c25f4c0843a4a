/*
 * Connects seven views of MarketNavigatorActivity to its fields when constructed, and clears them
 * again on unbind, following ButterKnife's Unbinder contract.
 */
package com.almera.jianmate.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;
import com.almera.jianmate.component.SpanTextView;

public class MarketNavigatorActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null means the bindings were already cleared.
   */
  private MarketNavigatorActivity target;

  /**
   * Each lookup goes through ButterKnife's findRequiredViewAsType, which throws if the id is
   * absent or the view has another type. The quoted field description is only used in that error
   * message.
   */
  public MarketNavigatorActivity_ViewBinding(MarketNavigatorActivity target, View source) {
    this.target = target;

    target.mMallLayout = Utils.findRequiredViewAsType(source, R.id.map_layout, "field 'mMallLayout'", FrameLayout.class);
    target.mRequestLocation = Utils.findRequiredViewAsType(source, R.id.location, "field 'mRequestLocation'", ImageView.class);
    target.mMallName = Utils.findRequiredViewAsType(source, R.id.mall_name, "field 'mMallName'", TextView.class);
    target.mMallAddress = Utils.findRequiredViewAsType(source, R.id.mall_address, "field 'mMallAddress'", TextView.class);
    target.mMallPhone = Utils.findRequiredViewAsType(source, R.id.mall_phone, "field 'mMallPhone'", SpanTextView.class);
    target.mMarketDistance = Utils.findRequiredViewAsType(source, R.id.market_distance, "field 'mMarketDistance'", TextView.class);
    target.mMarketNavigatorAddress = Utils.findRequiredViewAsType(source, R.id.market_navigator_address, "field 'mMarketNavigatorAddress'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MarketNavigatorActivity target = this.target;
    // Unbinding is one-shot, so a second call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so the binding no longer holds the
    // activity.
    this.target = null;

    target.mMallLayout = null;
    target.mRequestLocation = null;
    target.mMallName = null;
    target.mMallAddress = null;
    target.mMallPhone = null;
    target.mMarketDistance = null;
    target.mMarketNavigatorAddress = null;
  }
}
