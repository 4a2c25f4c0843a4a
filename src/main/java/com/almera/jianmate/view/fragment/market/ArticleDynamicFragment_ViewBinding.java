/*
 * Assigns the fragment's recycler view and swipe refresh layout from the views with ids
 * recyclerview and refresh under the given root, and clears both fields again on unbind. Each
 * lookup is required, so a missing id or a view of another class fails the binding. unbind can
 * succeed only once per instance; a second call throws IllegalStateException.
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

public class ArticleDynamicFragment_ViewBinding implements Unbinder {
  private ArticleDynamicFragment target;

  @UiThread
  public ArticleDynamicFragment_ViewBinding(ArticleDynamicFragment target, View source) {
    this.target = target;

    target.mSerachRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mSerachRecyclerview'", RecyclerView.class);
    target.mSerachRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mSerachRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleDynamicFragment target = this.target;
    // The target is cleared before the fields are, so any second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSerachRecyclerview = null;
    target.mSerachRefresh = null;
  }
}
