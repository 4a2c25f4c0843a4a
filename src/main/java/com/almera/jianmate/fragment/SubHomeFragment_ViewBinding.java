/*
 * Connects SubHomeFragment's recycler and refresh views to the inflated layout by id. unbind()
 * clears both fields and refuses to run twice.
 */
package com.almera.jianmate.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;
import com.almera.jianmate.component.xRefresh.XRefreshView;

public class SubHomeFragment_ViewBinding implements Unbinder {
  private SubHomeFragment target;

  public SubHomeFragment_ViewBinding(SubHomeFragment target, View source) {
    this.target = target;

    target.mHomeRecycler = Utils.findRequiredViewAsType(source, R.id.home_recycler, "field 'mHomeRecycler'", RecyclerView.class);
    target.mHomeRefresh = Utils.findRequiredViewAsType(source, R.id.home_refresh, "field 'mHomeRefresh'", XRefreshView.class);
  }

  @Override
  public void unbind() {
    SubHomeFragment target = this.target;
    // Reaching this with a null target means unbind() already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHomeRecycler = null;
    target.mHomeRefresh = null;
  }
}
