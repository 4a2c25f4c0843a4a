/*
 * Looks up seven views of MyFragment by id inside a source view and assigns them to its fields,
 * and unbind clears them again. Each lookup throws if the id is missing or the view has a
 * different type, so any layout used with this binding must contain all seven ids.
 */
package com.almera.jianmate.view.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;
import com.almera.jianmate.view.component.MyScrollView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MyFragment_ViewBinding implements Unbinder {
  private MyFragment target;

  @UiThread
  public MyFragment_ViewBinding(MyFragment target, View source) {
    this.target = target;

    // The field is typed as SmartRefreshLayout, so the view at refreshLayout must be exactly that
    // class or a subclass of it.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", MyScrollView.class);
    // The setting and message icons must be ImageViews, while the bgicon and title views below
    // must be TextViews.
    target.actionbarPersonalSetting = Utils.findRequiredViewAsType(source, R.id.actionbar_personal_setting, "field 'actionbarPersonalSetting'", ImageView.class);
    target.actionbarPersonalMessage = Utils.findRequiredViewAsType(source, R.id.actionbar_personal_message, "field 'actionbarPersonalMessage'", ImageView.class);
    target.actionbarPersonalBgicon = Utils.findRequiredViewAsType(source, R.id.actionbar_personal_bgicon, "field 'actionbarPersonalBgicon'", TextView.class);
    target.actionbarTitle = Utils.findRequiredViewAsType(source, R.id.actionbar_title, "field 'actionbarTitle'", TextView.class);
    // The field and id names differ here: actionbarView is read from actionbar_view.
    target.actionbarView = Utils.findRequiredViewAsType(source, R.id.actionbar_view, "field 'actionbarView'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFragment target = this.target;
    // A second unbind throws. Clearing target before the fields means this binding keeps no
    // reference to the fragment afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mScrollView = null;
    target.actionbarPersonalSetting = null;
    target.actionbarPersonalMessage = null;
    target.actionbarPersonalBgicon = null;
    target.actionbarTitle = null;
    target.actionbarView = null;
  }
}
