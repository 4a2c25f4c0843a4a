package com.almera.jianmate.view.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.c.c_2;

import com.almera.jianmate.R;
import com.almera.jianmate.view.component.MyScrollView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Fills MyFragment's view fields from the root view and clears them in unbind.
 */
public class MyFragment_ViewBinding implements Unbinder {
  private MyFragment target;

  @UiThread
  public MyFragment_ViewBinding(MyFragment target, View source) {
    this.target = target;

    target.mRefreshLayout = c_2.d(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mScrollView = c_2.d(source, R.id.scrollView, "field 'mScrollView'", MyScrollView.class);
    target.actionbarPersonalSetting = c_2.d(source, R.id.actionbarPersonalSetting, "field 'actionbarPersonalSetting'", ImageView.class);
    target.actionbarPersonalMessage = c_2.d(source, R.id.actionbarPersonalMessage, "field 'actionbarPersonalMessage'", ImageView.class);
    target.actionbarPersonalBgicon = c_2.d(source, R.id.actionbarPersonalBgicon, "field 'actionbarPersonalBgicon'", TextView.class);
    target.actionbarTitle = c_2.d(source, R.id.actionbarTitle, "field 'actionbarTitle'", TextView.class);
    // The field and id names differ here: actionbarView is read from actionbarLayout.
    target.actionbarView = c_2.d(source, R.id.actionbarLayout, "field 'actionbarView'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFragment target = this.target;
    // A second unbind throws. target is nulled before the fields, so any later call trips this
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this all seven fields are null, so any code that touches them after unbind must check
    // for null first.
    target.mRefreshLayout = null;
    target.mScrollView = null;
    target.actionbarPersonalSetting = null;
    target.actionbarPersonalMessage = null;
    target.actionbarPersonalBgicon = null;
    target.actionbarTitle = null;
    target.actionbarView = null;
  }
}
