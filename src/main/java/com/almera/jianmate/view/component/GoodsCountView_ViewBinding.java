/*
 * Wires a GoodsCountView to its reduce button, count field and add button, found by id in the
 * source hierarchy. unbind nulls those three fields and forgets the target.
 */
package com.almera.jianmate.view.component;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;

public class GoodsCountView_ViewBinding implements Unbinder {
  private GoodsCountView target;

  @UiThread
  public GoodsCountView_ViewBinding(GoodsCountView target, View source) {
    this.target = target;

    // Each lookup throws an IllegalStateException when its id is missing, so every layout that
    // inflateByType uses must contain all three ids.
    target.mGoodsNumReduce = Utils.findRequiredViewAsType(source, R.id.goods_num_reduce, "field 'mGoodsNumReduce'", ImageView.class);
    target.mGoodNumCount = Utils.findRequiredViewAsType(source, R.id.good_num_count, "field 'mGoodNumCount'", EditText.class);
    target.mGoodsNumAdd = Utils.findRequiredViewAsType(source, R.id.goods_num_add, "field 'mGoodsNumAdd'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsCountView target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGoodsNumReduce = null;
    target.mGoodNumCount = null;
    target.mGoodsNumAdd = null;
  }
}
