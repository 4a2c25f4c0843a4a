/*
 * Binds the list fragment's RecyclerView and SwipeRefreshLayout from the inflated layout into its
 * fields. Binding fails at once if either id is missing or has another type. unbind nulls both
 * fields and the target. A second unbind throws IllegalStateException because target is already
 * null.
 */
package com.almera.jianmate.view.fragment.market;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;

public class MarketGoodsListFragment_ViewBinding implements Unbinder {
  private MarketGoodsListFragment target;

  @UiThread
  public MarketGoodsListFragment_ViewBinding(MarketGoodsListFragment target, View source) {
    this.target = target;

    target.mSerachRecyclerview = Utils.findRequiredViewAsType(source, R.id.serach_recyclerview, "field 'mSerachRecyclerview'", RecyclerView.class);
    target.mSerachRefresh = Utils.findRequiredViewAsType(source, R.id.serach_refresh, "field 'mSerachRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MarketGoodsListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSerachRecyclerview = null;
    target.mSerachRefresh = null;
  }
}
