/*
 * Binding for ShopNameView. The constructor finds four child views by id in the source view and
 * assigns them to the target's fields, and unbind clears those fields again. unbind may run only
 * once, because it nulls the stored target.
 */
package com.almera.jianmate.component;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.c.a_2;

import com.almera.jianmate.R;

public class ShopNameView_ViewBinding implements Unbinder {
  private ShopNameView target;

  @UiThread
  public ShopNameView_ViewBinding(ShopNameView target, View source) {
    this.target = target;

    target.orderNameView = a_2.b(source, R.id.txt_order_name, "field 'orderNameView'", TextView.class);
    target.linearShop = a_2.b(source, R.id.layout_shop, "field 'linearShop'", FrameLayout.class);
    target.mPriceStatus = a_2.b(source, R.id.detail_price_status, "field 'mPriceStatus'", TextView.class);
    target.billPrice = a_2.b(source, R.id.tv_bill_price, "field 'billPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopNameView target = this.target;
    // A second unbind finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderNameView = null;
    target.linearShop = null;
    target.mPriceStatus = null;
    target.billPrice = null;
  }
}
