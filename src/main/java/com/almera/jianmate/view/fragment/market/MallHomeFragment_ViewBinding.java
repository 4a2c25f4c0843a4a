/*
 * Connects MallHomeFragment's @BindView fields to the views in its layout and releases them again.
 * The constructor fills the seven fields from the source view by id. unbind nulls the same fields
 * and forgets the fragment, and it may run only once.
 */
package com.almera.jianmate.view.fragment.market;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MallHomeFragment_ViewBinding implements Unbinder {
    private MallHomeFragment target;

    /**
     * Runs on the main thread. A missing id or a wrong view type throws, naming the field, before
     * the fragment can use these views.
     */
    @UiThread
    public MallHomeFragment_ViewBinding(MallHomeFragment target, View source) {
        this.target = target;
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", FrameLayout.class);
        target.mBannerTypeRecycler = Utils.findRequiredViewAsType(source, R.id.banner_type_recycler, "field 'mBannerTypeRecycler'", RecyclerView.class);
        target.mTabSwitch = Utils.findRequiredViewAsType(source, R.id.tab_switch, "field 'mTabSwitch'", ImageView.class);
        target.mHomeRecycler = Utils.findRequiredViewAsType(source, R.id.home_recycler, "field 'mHomeRecycler'", RecyclerView.class);
        target.mHomeRefresh = Utils.findRequiredViewAsType(source, R.id.home_refresh, "field 'mHomeRefresh'", SmartRefreshLayout.class);
        target.mBannerAllChannel = Utils.findRequiredViewAsType(source, R.id.banner_all_channel, "field 'mBannerAllChannel'", TextView.class);
        // The divider is typed as a plain View, so no type check is made.
        target.mTabDivider = Utils.findRequiredView(source, R.id.tab_divider, "field 'mTabDivider'");
    }

    /**
     * The fragment's mTitle is not touched here, because initViews finds it rather than this
     * binding.
     */
    @Override
    @CallSuper
    public void unbind() {
        MallHomeFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first makes a second unbind fail the check above.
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
