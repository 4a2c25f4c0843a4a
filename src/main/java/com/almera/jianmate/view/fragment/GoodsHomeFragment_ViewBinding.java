/*
 * Looks up the six views that GoodsHomeFragment uses by id inside a source view and assigns them
 * to its fields, and unbind clears them again. GoodsHomeFragment reaches this class through
 * ButterKnife.bind in onViewCreated.
 */
package com.almera.jianmate.view.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;
import com.almera.jianmate.view.component.GoodsHomeFragmentToolbar;
import com.almera.jianmate.view.component.SmartImageView;
import com.almera.jianmate.view.component.StatusView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class GoodsHomeFragment_ViewBinding implements Unbinder {
  private GoodsHomeFragment target;

  @UiThread
  public GoodsHomeFragment_ViewBinding(GoodsHomeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing or has the wrong type, with the field
    // description in the message, so a layout without any of these ids fails here rather than
    // later.
    target.mHomeRecycler = Utils.findRequiredViewAsType(source, R.id.home_recycler, "field 'mHomeRecycler'", RecyclerView.class);
    target.mHomeToolbar = Utils.findRequiredViewAsType(source, R.id.home_toolbar, "field 'mHomeToolbar'", GoodsHomeFragmentToolbar.class);
    target.mHomeStatus = Utils.findRequiredViewAsType(source, R.id.home_status, "field 'mHomeStatus'", StatusView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.home_refresh, "field 'mRefreshLayout'", RefreshLayout.class);
    target.mall_service = Utils.findRequiredViewAsType(source, R.id.mall_service, "field 'mall_service'", FrameLayout.class);
    target.mall_service_pic = Utils.findRequiredViewAsType(source, R.id.mall_service_pic, "field 'mall_service_pic'", SmartImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsHomeFragment target = this.target;
    // A second unbind throws. Clearing target first means this binding holds no reference to the
    // fragment afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHomeRecycler = null;
    target.mHomeToolbar = null;
    target.mHomeStatus = null;
    target.mRefreshLayout = null;
    target.mall_service = null;
    target.mall_service_pic = null;
  }
}
