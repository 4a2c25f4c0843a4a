/*
 * Finds the select screen's two RecyclerViews and its hint view under a root view and stores them
 * in the activity's fields, then nulls them on unbind. Each lookup throws at once if the id is
 * missing or the view has a different class. unbind may run only once, because a second call finds
 * the target already cleared and throws.
 */
package com.almera.jianmate.view.activity.market;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;
import com.almera.jianmate.view.component.SpanTextView;

public class GoodsPackageSelectGoodActivity_ViewBinding implements Unbinder {
  private GoodsPackageSelectGoodActivity target;

  @UiThread
  public GoodsPackageSelectGoodActivity_ViewBinding(GoodsPackageSelectGoodActivity target,
      View source) {
    this.target = target;

    target.mHomePackagesSelectChannelRecycler = Utils.findRequiredViewAsType(source, R.id.home_packages_select_channel_recycler, "field 'mHomePackagesSelectChannelRecycler'", RecyclerView.class);
    target.mHomePackageGoodRecycler = Utils.findRequiredViewAsType(source, R.id.home_package_good_recycler, "field 'mHomePackageGoodRecycler'", RecyclerView.class);
    target.mSelectGoodHint = Utils.findRequiredViewAsType(source, R.id.select_good_hint, "field 'mSelectGoodHint'", SpanTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is cleared before the views are released, so a repeated unbind hits the guard
    // above.
    GoodsPackageSelectGoodActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHomePackagesSelectChannelRecycler = null;
    target.mHomePackageGoodRecycler = null;
    target.mSelectGoodHint = null;
  }
}
