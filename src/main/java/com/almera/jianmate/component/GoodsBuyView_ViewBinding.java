/*
 * Assigns GoodsBuyView's two button fields from views found by id in the given source, and fails
 * if either view is absent or of the wrong type. unbind nulls both fields and can run only once.
 */
package com.almera.jianmate.component;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;

public class GoodsBuyView_ViewBinding implements Unbinder {
  private GoodsBuyView target;

  public GoodsBuyView_ViewBinding(GoodsBuyView target, View source) {
    this.target = target;

    target.mBtnAddCar = Utils.findRequiredViewAsType(source, R.id.btn_addcar, "field 'mBtnAddCar'", TextView.class);
    target.mBtnBuy = Utils.findRequiredViewAsType(source, R.id.btn_buy, "field 'mBtnBuy'", SpanTextView.class);
  }

  @Override
  public void unbind() {
    GoodsBuyView target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnAddCar = null;
    target.mBtnBuy = null;
  }
}
