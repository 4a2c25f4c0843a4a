/*
 * Connects GoodsBargainView's five view fields to views found by id in the inflated layout, and
 * clears them again on unbind. The constructor fills every field at once, looking up three of them
 * as their widget types. unbind sets each field and the held target to null.
 */
package com.almera.jianmate.component;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;

public class GoodsBargainView_ViewBinding implements Unbinder {
  private GoodsBargainView target;

  @UiThread
  public GoodsBargainView_ViewBinding(GoodsBargainView target, View source) {
    this.target = target;

    target.mDownpricePrice = Utils.b(source, R.id.downprice_price, "field 'mDownpricePrice'", SpanTextView.class);
    target.mDownpriceShare = Utils.b(source, R.id.downprice_share, "field 'mDownpriceShare'", TextView.class);
    target.mDownPriceTip = Utils.b(source, R.id.downprice_tip, "field 'mDownPriceTip'", TextView.class);
    // Plain View fields need no cast, so they use the required-view lookup directly.
    target.mDownPriceBg = Utils.findRequiredView(source, R.id.downprice_bg, "field 'mDownPriceBg'");
    target.mBargainDivider = Utils.findRequiredView(source, R.id.bargain_divider, "field 'mBargainDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsBargainView target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDownpricePrice = null;
    target.mDownpriceShare = null;
    target.mDownPriceTip = null;
    target.mDownPriceBg = null;
    target.mBargainDivider = null;
  }
}
