/*
 * Binds MyFragment's view fields for ButterKnife: the constructor looks up each view by id under
 * the given root and stores it in the fragment, and unbind clears the fields again.
 * findRequiredViewAsType throws an exception naming the field if an id is missing or has the wrong
 * view type, so the layout must contain all seven ids.
 */
package com.almera.jianmate.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;
import com.almera.jianmate.component.MyScrollView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MyFragment_ViewBinding implements Unbinder {
  private MyFragment target;

  @UiThread
  public MyFragment_ViewBinding(MyFragment target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", MyScrollView.class);
    target.actionbarPersonalSetting = Utils.findRequiredViewAsType(source, R.id.actionbar_personal_setting, "field 'actionbarPersonalSetting'", ImageView.class);
    target.actionbarPersonalMessage = Utils.findRequiredViewAsType(source, R.id.actionbar_personal_message, "field 'actionbarPersonalMessage'", ImageView.class);
    target.actionbarPersonalBgicon = Utils.findRequiredViewAsType(source, R.id.actionbar_personal_bgicon, "field 'actionbarPersonalBgicon'", TextView.class);
    target.actionbarTitle = Utils.findRequiredViewAsType(source, R.id.actionbar_title, "field 'actionbarTitle'", TextView.class);
    target.actionbarView = Utils.findRequiredViewAsType(source, R.id.actionbar_view, "field 'actionbarView'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFragment target = this.target;
    // A second unbind throws because the first one nulls target, so each binding must be unbound
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the views, so they can be collected
    // once the view is destroyed.
    target.mRefreshLayout = null;
    target.mScrollView = null;
    target.actionbarPersonalSetting = null;
    target.actionbarPersonalMessage = null;
    target.actionbarPersonalBgicon = null;
    target.actionbarTitle = null;
    target.actionbarView = null;
  }
}
