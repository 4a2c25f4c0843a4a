/*
 * Connects an AlmeraBiView's three view fields to the children with matching ids, checking each
 * child's type, and sets the fields back to null on unbind.
 */
package com.almera.jianmate.view.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;

public class AlmeraBiView_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that null is how a second unbind is detected.
   */
  private AlmeraBiView target;

  @UiThread
  public AlmeraBiView_ViewBinding(AlmeraBiView target, View source) {
    this.target = target;

    // A missing id, or a child of another type, fails here with an exception that names the field.
    target.mItemBiStatus = Utils.findRequiredViewAsType(source, R.id.item_bi_status, "field 'mItemBiStatus'", ImageView.class);
    target.mItemBiPrice = Utils.findRequiredViewAsType(source, R.id.item_bi_price, "field 'mItemBiPrice'", SpanTextView.class);
    target.mItemBiRemark = Utils.findRequiredViewAsType(source, R.id.item_bi_remark, "field 'mItemBiRemark'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlmeraBiView target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemBiStatus = null;
    target.mItemBiPrice = null;
    target.mItemBiRemark = null;
  }
}
