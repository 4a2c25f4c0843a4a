/*
 * Connects a HomeFragment to the views of an inflated layout, and later disconnects them. The
 * constructor looks up each view by id inside the source view, casts it to the field's type and
 * stores it on the fragment. The description string names the field in Butter Knife's error if
 * that view is absent. unbind() clears the same fields so the fragment no longer holds the views.
 */
package com.almera.jianmate.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;
import com.almera.jianmate.component.xRefresh.XRefreshView;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. It is non-null from construction until the first unbind(), and null
   * afterwards.
   */
  private HomeFragment target;

  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", FrameLayout.class);
    target.mBannerTypeRecycler = Utils.findRequiredViewAsType(source, R.id.home_banner_type_recycler, "field 'mBannerTypeRecycler'", RecyclerView.class);
    target.mTabSwitch = Utils.findRequiredViewAsType(source, R.id.tab_switch, "field 'mTabSwitch'", ImageView.class);
    target.mHomeRecycler = Utils.findRequiredViewAsType(source, R.id.home_recycler, "field 'mHomeRecycler'", RecyclerView.class);
    target.mHomeRefresh = Utils.findRequiredViewAsType(source, R.id.home_refresh, "field 'mHomeRefresh'", XRefreshView.class);
    target.mBannerAllChannel = Utils.findRequiredViewAsType(source, R.id.banner_all_channel, "field 'mBannerAllChannel'", TextView.class);
    // The tab divider is bound as a plain View, so no cast is done.
    target.mTabDivider = Utils.findRequiredView(source, R.id.tab_divider, "field 'mTabDivider'");
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind() throws here, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the view fields so that any later call hits the check above.
    this.target = null;

    target.mTabLayout = null;
    target.mBannerTypeRecycler = null;
    target.mTabSwitch = null;
    target.mHomeRecycler = null;
    target.mHomeRefresh = null;
    target.mBannerAllChannel = null;
    target.mTabDivider = null;
  }
}
