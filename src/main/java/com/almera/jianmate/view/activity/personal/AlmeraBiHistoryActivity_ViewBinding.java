/*
 * Looks up AlmeraBiHistoryActivity's tab strip and view pager under a root view and assigns them
 * to its fields. It nulls them again on unbind.
 */
package com.almera.jianmate.view.activity.personal;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;
import com.almera.jianmate.view.component.TabLayoutView.SlidingTabLayout;

public class AlmeraBiHistoryActivity_ViewBinding implements Unbinder {
  private AlmeraBiHistoryActivity target;

  @UiThread
  public AlmeraBiHistoryActivity_ViewBinding(AlmeraBiHistoryActivity target, View source) {
    this.target = target;

    // Both views are required. A missing id or a wrong view class throws instead of leaving the
    // field null, and the quoted field name is included in the message.
    target.mSlidingTab = Utils.findRequiredViewAsType(source, R.id.tabBar_common_tabItem, "field 'mSlidingTab'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.tabBar_common_newlist_vp, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlmeraBiHistoryActivity target = this.target;
    // Unbinding twice throws, because the first call already nulled the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSlidingTab = null;
    target.mViewPager = null;
  }
}
