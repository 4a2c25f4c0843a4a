/*
 * ButterKnife binding for ShopNameView: the constructor finds the four annotated views in the
 * inflated layout and assigns them to the target's fields, and unbind() clears them.
 */
package com.almera.jianmate.view.component;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;

public class ShopNameView_ViewBinding implements Unbinder {
  private ShopNameView target;

  @UiThread
  public ShopNameView_ViewBinding(ShopNameView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type; the quoted field name is used in that error.
    target.orderNameView = Utils.findRequiredViewAsType(source, R.id.order_view_order_name_tv, "field 'orderNameView'", TextView.class);
    target.linearShop = Utils.findRequiredViewAsType(source, R.id.linear_shop, "field 'linearShop'", FrameLayout.class);
    target.mPriceStatus = Utils.findRequiredViewAsType(source, R.id.my_bill_represent_price_status_tv, "field 'mPriceStatus'", TextView.class);
    target.billPrice = Utils.findRequiredViewAsType(source, R.id.my_bill_represent_price_tv, "field 'billPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopNameView target = this.target;
    // A second unbind() fails here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderNameView = null;
    target.linearShop = null;
    target.mPriceStatus = null;
    target.billPrice = null;
  }
}
