/*
 * ButterKnife view binding for GoodsDetailActivity. The constructor looks up both annotated views
 * in the source and assigns them to the target's fields. unbind nulls those fields and drops the
 * target, and a second call throws.
 */
package com.almera.jianmate.view.activity.market;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;
import com.almera.jianmate.view.component.EmptyView;

public class GoodsDetailActivity_ViewBinding implements Unbinder {
  private GoodsDetailActivity target;

  public GoodsDetailActivity_ViewBinding(GoodsDetailActivity target, View source) {
    this.target = target;

    // The lookup throws when the id is absent or the view has the wrong type, and the message
    // names the field.
    target.mActivityGoodsCenter = Utils.findRequiredViewAsType(source, R.id.activity_goods_center, "field 'mActivityGoodsCenter'", FrameLayout.class);
    target.mGoodsEmpty = Utils.findRequiredViewAsType(source, R.id.goods_empty, "field 'mGoodsEmpty'", EmptyView.class);
  }

  @Override
  public void unbind() {
    GoodsDetailActivity target = this.target;
    // A second unbind finds the target already null and throws, so bindings are cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActivityGoodsCenter = null;
    target.mGoodsEmpty = null;
  }
}
