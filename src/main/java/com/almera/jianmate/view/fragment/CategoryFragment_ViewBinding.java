/*
 * ButterKnife binding for CategoryFragment: the constructor looks up the channel ListView and the
 * banner RecyclerView by id and assigns them to the fragment's fields. unbind nulls both fields
 * and the target.
 */
package com.almera.jianmate.view.fragment;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;

public class CategoryFragment_ViewBinding implements Unbinder {
  private CategoryFragment target;

  @UiThread
  public CategoryFragment_ViewBinding(CategoryFragment target, View source) {
    this.target = target;

    target.mFragmentCategoryChannel = Utils.findRequiredViewAsType(source, R.id.fragment_category_channel, "field 'mFragmentCategoryChannel'", ListView.class);
    target.mFragmentCategoryBanner = Utils.findRequiredViewAsType(source, R.id.fragment_category_banner, "field 'mFragmentCategoryBanner'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryFragment target = this.target;
    // A second unbind call throws, because the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFragmentCategoryChannel = null;
    target.mFragmentCategoryBanner = null;
  }
}
