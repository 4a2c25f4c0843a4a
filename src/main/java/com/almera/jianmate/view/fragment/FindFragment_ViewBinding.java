/*
 * Wires the view fields of a FindFragment to views found by id under a given root, and later
 * releases them. The constructor must run on the UI thread with the inflated fragment view. Each
 * lookup throws if the id is missing or, for typed fields, if the view is of a different class.
 * unbind() reverses the binding: it drops the fragment reference first, then nulls every field the
 * constructor set, so a field added to one side must be added to the other.
 */
package com.almera.jianmate.view.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.almera.jianmate.R;

public class FindFragment_ViewBinding implements Unbinder {
  private FindFragment target;

  @UiThread
  public FindFragment_ViewBinding(FindFragment target, View source) {
    this.target = target;

    // status_bar_placeholder is looked up as a plain View, so no type check applies to it; every
    // other field is cast to the class given.
    target.status_bar_placeholder = Utils.findRequiredView(source, R.id.status_bar_placeholder, "field 'status_bar_placeholder'");
    target.findTabRcv = Utils.findRequiredViewAsType(source, R.id.tab_find, "field 'findTabRcv'", RecyclerView.class);
    target.findContentVp = Utils.findRequiredViewAsType(source, R.id.find_content, "field 'findContentVp'", ViewPager.class);
    target.find_tab_top_bg_hide = Utils.findRequiredViewAsType(source, R.id.find_tab_top_bg_hide, "field 'find_tab_top_bg_hide'", ImageView.class);
    target.find_tab_appbar_hide = Utils.findRequiredViewAsType(source, R.id.find_tab_appbar_hide, "field 'find_tab_appbar_hide'", AppBarLayout.class);
    target.bgShader = Utils.findRequiredViewAsType(source, R.id.find_tab_bg_shape, "field 'bgShader'", ImageView.class);
    target.multiple_page = Utils.findRequiredViewAsType(source, R.id.multiple_page, "field 'multiple_page'", CoordinatorLayout.class);
    target.single_page = Utils.findRequiredViewAsType(source, R.id.single_page, "field 'single_page'", FrameLayout.class);
    target.find_tab_hide_title = Utils.findRequiredViewAsType(source, R.id.find_tab_hide_title, "field 'find_tab_hide_title'", FrameLayout.class);
    target.title_text = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title_text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindFragment target = this.target;
    // A second unbind() call finds target already null and throws, rather than quietly nulling the
    // fields again.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.status_bar_placeholder = null;
    target.findTabRcv = null;
    target.findContentVp = null;
    target.find_tab_top_bg_hide = null;
    target.find_tab_appbar_hide = null;
    target.bgShader = null;
    target.multiple_page = null;
    target.single_page = null;
    target.find_tab_hide_title = null;
    target.title_text = null;
  }
}
