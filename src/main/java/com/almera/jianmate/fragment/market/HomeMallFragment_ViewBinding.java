/*
 * Assigns HomeMallFragment's seven bound view fields from an inflated layout, and clears them
 * again. The constructor looks up each id under source. unbind nulls every field and drops the
 * fragment reference, so a second unbind throws.
 */
package com.almera.jianmate.fragment.market;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;
import com.almera.jianmate.component.xRefresh.XRefreshView;

public class HomeMallFragment_ViewBinding implements Unbinder {
    private HomeMallFragment target;

    public HomeMallFragment_ViewBinding(HomeMallFragment target, View source) {
        this.target = target;

        // Each lookup fails if the id is missing or the view is of another type. The quoted string
        // names the field in that error message.
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", FrameLayout.class);
        target.mBannerTypeRecycler = Utils.findRequiredViewAsType(source, R.id.home_banner_type_recycler, "field 'mBannerTypeRecycler'", RecyclerView.class);
        target.mTabSwitch = Utils.findRequiredViewAsType(source, R.id.tab_switch, "field 'mTabSwitch'", ImageView.class);
        target.mHomeRecycler = Utils.findRequiredViewAsType(source, R.id.home_recycler, "field 'mHomeRecycler'", RecyclerView.class);
        target.mHomeRefresh = Utils.findRequiredViewAsType(source, R.id.home_refresh, "field 'mHomeRefresh'", XRefreshView.class);
        target.mBannerAllChannel = Utils.findRequiredViewAsType(source, R.id.banner_all_channel, "field 'mBannerAllChannel'", TextView.class);
        // A plain View lookup, because the field is declared as View and needs no cast.
        target.mTabDivider = Utils.findRequiredView(source, R.id.tab_divider, "field 'mTabDivider'");
    }

    @Override
    public void unbind() {
        HomeMallFragment target = this.target;
        // target is null only after an earlier unbind, which is what this guard detects.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
