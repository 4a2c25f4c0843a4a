/*
 * Connects the three @BindView fields of PosPayActivity to views in a layout. The constructor
 * looks each one up by id in source and assigns it to the target, failing if a view is missing or
 * of the wrong type. unbind sets them back to null.
 */
package com.almera.jianmate.view.activity.shopcar;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;
import com.almera.jianmate.view.component.SmartImageView;
import com.almera.jianmate.view.component.SpanTextView;

public class PosPayActivity_ViewBinding implements Unbinder {
  private PosPayActivity mTarget;

  public PosPayActivity_ViewBinding(PosPayActivity target, View source) {
    this.mTarget = target;

    target.mPosPayYu = Utils.findRequiredViewAsType(source, R.id.pos_layout_money, "field 'mPosPayYu'", SpanTextView.class);
    target.mSmartOrderId = Utils.findRequiredViewAsType(source, R.id.pos_layout_img, "field 'mSmartOrderId'",
        SmartImageView.class);
    target.posPayBtn = Utils.findRequiredViewAsType(source, R.id.pos_layout_pay_btn, "field 'posPayBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    PosPayActivity target = this.mTarget;
    // A second unbind throws, since the first one clears the target reference.
    if(target == null) throw new IllegalStateException("Bindings already cleared.");
    this.mTarget = null;

    target.mPosPayYu = null;
    target.mSmartOrderId = null;
    target.posPayBtn = null;
  }
}
