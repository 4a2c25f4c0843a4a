/*
 * Connects StageFragment's tab container, sliding tab strip, switch icon, pager, all-channel label
 * and divider to the inflated layout by id. Each typed lookup casts the found view to the field's
 * class. The divider stays a plain View. unbind() nulls all six fields, after first clearing
 * target so a second call throws.
 */
package com.almera.jianmate.view.fragment;

import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;
import com.almera.jianmate.view.component.TabLayoutView.SlidingTabLayout;

public class StageFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind(). Null means the bindings are gone.
   */
  private StageFragment target;

  public StageFragment_ViewBinding(StageFragment target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", FrameLayout.class);
    target.mBannerTypeTab = Utils.findRequiredViewAsType(source, R.id.banner_type_tab, "field 'mBannerTypeTab'", SlidingTabLayout.class);
    target.mTabSwitch = Utils.findRequiredViewAsType(source, R.id.tab_switch, "field 'mTabSwitch'", ImageView.class);
    target.mSubFragmentViewPager = Utils.findRequiredViewAsType(source, R.id.sub_fragment_view_pager, "field 'mSubFragmentViewPager'", ViewPager.class);
    target.mBannerAllChannel = Utils.findRequiredViewAsType(source, R.id.banner_all_channel, "field 'mBannerAllChannel'", TextView.class);
    // The divider needs no cast, so only the required-view lookup runs.
    target.mTabDivider = Utils.findRequiredView(source, R.id.tab_divider, "field 'mTabDivider'");
  }

  @Override
  public void unbind() {
    StageFragment target = this.target;
    // This guard turns a repeated unbind() into an IllegalStateException instead of a silent
    // no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mBannerTypeTab = null;
    target.mTabSwitch = null;
    target.mSubFragmentViewPager = null;
    target.mBannerAllChannel = null;
    target.mTabDivider = null;
  }
}
