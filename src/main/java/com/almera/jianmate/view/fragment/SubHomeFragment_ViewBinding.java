/*
 * Connects a SubHomeFragment to its views. The constructor looks up the recycler and the refresh
 * layout by id and stores them in the fragment's fields, failing if either is missing or of the
 * wrong type, and unbind clears both fields again.
 */
package com.almera.jianmate.view.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class SubHomeFragment_ViewBinding implements Unbinder {
  private SubHomeFragment target;

  @UiThread
  public SubHomeFragment_ViewBinding(SubHomeFragment target, View source) {
    this.target = target;

    target.mHomeRecycler = Utils.findRequiredViewAsType(source, R.id.home_recycler, "field 'mHomeRecycler'", RecyclerView.class);
    target.mHomeRefresh = Utils.findRequiredViewAsType(source, R.id.home_refresh, "field 'mHomeRefresh'", RefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubHomeFragment target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHomeRecycler = null;
    target.mHomeRefresh = null;
  }
}
