/*
 * Looks up GoodsCommentCenterActivity's tab strip and comment view pager under a root view and
 * assigns them to its fields. unbind then clears them.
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

public class GoodsCommentCenterActivity_ViewBinding implements Unbinder {
  private GoodsCommentCenterActivity target;

  @UiThread
  public GoodsCommentCenterActivity_ViewBinding(GoodsCommentCenterActivity target, View source) {
    this.target = target;

    // Each view is required. A missing id or a view of another class throws instead of leaving the
    // field null, and the quoted field name appears in the message.
    target.mTabComment = Utils.findRequiredViewAsType(source, R.id.tab_comment, "field 'mTabComment'", SlidingTabLayout.class);
    target.mViewPagerComment = Utils.findRequiredViewAsType(source, R.id.view_pager_comment, "field 'mViewPagerComment'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsCommentCenterActivity target = this.target;
    // A second unbind throws, because the first call already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabComment = null;
    target.mViewPagerComment = null;
  }
}
