/*
 * Looks up the views of the fragment's layout by resource id, stores them in the fragment's
 * fields, and resolves one color from the layout's context. The constructor does all of the
 * binding at once. unbind detaches the views again, and a binding object can be unbound only once.
 */
package com.almera.jianmate.view.fragment;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;
import com.almera.jianmate.view.component.GoodsHomeFragmentToolbar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Holds the bound fragment until unbind. A null target marks the binding as already cleared.
 */
public class DecorationHomeFragment_ViewBinding implements Unbinder {
    private DecorationHomeFragment target;

    @UiThread
    public DecorationHomeFragment_ViewBinding(DecorationHomeFragment target, View source) {
        this.target = target;

        // Bound as a plain View, so no type is checked for this field.
        target.statusBarPlaceholder = Utils.findRequiredView(source, R.id.status_bar_placeholder, "field 'statusBarPlaceholder'");
        target.HomeMall = Utils.findRequiredViewAsType(source, R.id.HomeMall, "field 'HomeMall'", TextView.class);
        target.mHomeSearch = Utils.findRequiredViewAsType(source, R.id.home_search, "field 'mHomeSearch'", TextView.class);
        target.mHomeQrcode = Utils.findRequiredViewAsType(source, R.id.home_qrcode, "field 'mHomeQrcode'", ImageView.class);
        target.homeRecycler = Utils.findRequiredViewAsType(source, R.id.home_recycler, "field 'homeRecycler'", RecyclerView.class);
        target.decorationTab = Utils.findRequiredViewAsType(source, R.id.decoration_tab, "field 'decorationTab'", MagicIndicator.class);
        target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
        target.decorationViewpager = Utils.findRequiredViewAsType(source, R.id.decoration_viewpager, "field 'decorationViewpager'", ViewPager.class);
        target.tabScroll = Utils.findRequiredViewAsType(source, R.id.tab_scroll, "field 'tabScroll'", NestedScrollView.class);
        target.rlLayout = Utils.findRequiredViewAsType(source, R.id.rl_layout, "field 'rlLayout'", RelativeLayout.class);
        target.decorationTab_scroll = Utils.findRequiredViewAsType(source, R.id.decoration_tab_scroll, "field 'decorationTab_scroll'", HorizontalScrollView.class);
        target.home_top_layout = Utils.findRequiredViewAsType(source, R.id.home_top_layout, "field 'home_top_layout'", RelativeLayout.class);
        // This field is filled from the happiness_refreshLayout id, which does not match the
        // field's name.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.happiness_refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.mHomeToolbar = Utils.findRequiredViewAsType(source, R.id.home_toolbar, "field 'mHomeToolbar'", GoodsHomeFragmentToolbar.class);
        target.layout_to_top = Utils.findRequiredViewAsType(source, R.id.layout_to_top, "field 'layout_to_top'", FrameLayout.class);

        // The color is read through the root view's context, so it follows that context's theme
        // and configuration at bind time.
        Context context = source.getContext();
        target.mainBlack = ContextCompat.getColor(context, R.color.main_black);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local and the field is cleared before any views are nulled. A
        // second unbind call then sees null and throws instead of running twice.
        DecorationHomeFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Only the view fields are reset; mainBlack is an int and keeps its value.
        target.statusBarPlaceholder = null;
        target.HomeMall = null;
        target.mHomeSearch = null;
        target.mHomeQrcode = null;
        target.homeRecycler = null;
        target.decorationTab = null;
        target.layout = null;
        target.decorationViewpager = null;
        target.tabScroll = null;
        target.rlLayout = null;
        target.decorationTab_scroll = null;
        target.home_top_layout = null;
        target.refreshLayout = null;
        target.mHomeToolbar = null;
        target.layout_to_top = null;
    }
}
