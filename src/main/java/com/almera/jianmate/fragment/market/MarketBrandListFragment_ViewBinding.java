/*
 * Butter Knife binding that assigns the shop list's RecyclerView and SwipeRefreshLayout from the
 * inflated layout by id, checking each view's class. Each instance binds one fragment, and unbind
 * nulls both fields. A second unbind throws IllegalStateException.
 */
package com.almera.jianmate.fragment.market;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;

public class MarketBrandListFragment_ViewBinding implements Unbinder {
  private MarketBrandListFragment target;

  public MarketBrandListFragment_ViewBinding(MarketBrandListFragment target, View source) {
    this.target = target;

    target.mSerachRecyclerview = Utils.findRequiredViewAsType(source, R.id.serach_recyclerview, "field 'mSerachRecyclerview'", RecyclerView.class);
    target.mSerachRefresh = Utils.findRequiredViewAsType(source, R.id.serach_refresh, "field 'mSerachRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MarketBrandListFragment target = this.target;
    // The target doubles as the bound flag, so repeated unbind calls fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSerachRecyclerview = null;
    target.mSerachRefresh = null;
  }
}
