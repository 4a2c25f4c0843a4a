/*
 * Wires a GoodsBuyView to its child views and releases them again. The constructor looks up four
 * children of the source hierarchy by id and stores them in the target's fields. unbind nulls
 * those fields and forgets the target.
 */
package com.almera.jianmate.view.component;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;

public class GoodsBuyView_ViewBinding implements Unbinder {
  private GoodsBuyView target;

  @UiThread
  public GoodsBuyView_ViewBinding(GoodsBuyView target, View source) {
    this.target = target;

    // findRequiredView and findRequiredViewAsType throw an IllegalStateException when the id is
    // absent from the source hierarchy, so a layout without any of these four ids fails at bind
    // time rather than later.
    target.mBtnAddCar = Utils.findRequiredViewAsType(source, R.id.btn_add_car, "field 'mBtnAddCar'", TextView.class);
    target.mBtnBuy = Utils.findRequiredViewAsType(source, R.id.btn_buy, "field 'mBtnBuy'", SpanTextView.class);
    target.text_space = Utils.findRequiredView(source, R.id.text_space, "field 'text_space'");
    target.white_view = Utils.findRequiredView(source, R.id.white_view, "field 'white_view'");
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsBuyView target = this.target;
    // Clearing this.target first means a second unbind call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnAddCar = null;
    target.mBtnBuy = null;
    target.text_space = null;
    target.white_view = null;
  }
}
