/*
 * Binds the views of a fragment's layout to that fragment's fields through ButterKnife's Unbinder
 * contract. The constructor searches the given root view for each id and stores the result in the
 * matching field of the target fragment. unbind() later clears the stored fragment reference and
 * sets each of those fields back to null. Construction must come first, and unbind() can succeed
 * only once per instance.
 */
package com.almera.jianmate.fragment.market;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;
import com.almera.jianmate.view.component.EmptyView;
import com.almera.jianmate.view.component.MaxHeightRecyclerView;
import com.almera.jianmate.view.component.SmartImageView;
import com.almera.jianmate.view.component.SpanTextView;
import com.almera.jianmate.component.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

/**
 * The fragment fields written here are assigned directly, so they cannot be private; they must be
 * visible from this class in the same package.
 */
public class HomePackageFree2TempFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind(); unbind() uses null here to detect a
     * repeated call.
     */
    private HomePackageFree2TempFragment target;

    /**
     * source is the inflated root that is searched for every id, so all of these views must exist
     * in it before this runs.
     */
    public HomePackageFree2TempFragment_ViewBinding(HomePackageFree2TempFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException when the id is missing or the view
        // cannot be cast to the class given, and the quoted field description is used in that
        // message, so a layout change surfaces at bind time rather than as a later null.
        target.mPackageFree2Empty = Utils.findRequiredViewAsType(source, R.id.sales_empty, "field 'mPackageFree2Empty'", EmptyView.class);
        target.mAppLayout = Utils.findRequiredViewAsType(source, R.id.sales_toolAppbar, "field 'mAppLayout'", AppBarLayout.class);
        target.mPackageFree2GoodsRecycler = Utils.findRequiredViewAsType(source, R.id.sales_goods_recycler, "field 'mPackageFree2GoodsRecycler'", PullLoadMoreRecyclerView.class);
        target.mTabGoodsRecycler = Utils.findRequiredViewAsType(source, R.id.sales_tab_recycler, "field 'mTabGoodsRecycler'", RecyclerView.class);
        target.mPackageFree2ClearSelected = Utils.findRequiredViewAsType(source, R.id.sales_clear_selected, "field 'mPackageFree2ClearSelected'", TextView.class);
        target.mPackageFree2SelectedGoodsRecycler = Utils.findRequiredViewAsType(source, R.id.sales_selected_goods_recycler, "field 'mPackageFree2SelectedGoodsRecycler'", MaxHeightRecyclerView.class);
        // findRequiredView returns a plain View with no cast, so any view type at this id is
        // accepted as long as it exists.
        target.mPackageFree2GoodsSelectedDivider = Utils.findRequiredView(source, R.id.sales_goods_selected_divider, "field 'mPackageFree2GoodsSelectedDivider'");
        target.mPackageFree2SelectedLayout = Utils.findRequiredViewAsType(source, R.id.sales_selected_layout, "field 'mPackageFree2SelectedLayout'", RelativeLayout.class);
        target.mPackageFree2TotalPrice = Utils.findRequiredViewAsType(source, R.id.sales_total_price, "field 'mPackageFree2TotalPrice'", SpanTextView.class);
        target.mPackageFree2Pay = Utils.findRequiredViewAsType(source, R.id.sales_pay, "field 'mPackageFree2Pay'", TextView.class);
        target.mPackageFree2BottomLayout = Utils.findRequiredViewAsType(source, R.id.sales_bottom_layout, "field 'mPackageFree2BottomLayout'", FrameLayout.class);
        target.mPackageFree2MainImg = Utils.findRequiredViewAsType(source, R.id.sales_main_img, "field 'mPackageFree2MainImg'", SmartImageView.class);
        target.mPackageFree2SelectedNum = Utils.findRequiredViewAsType(source, R.id.sales_selected_num, "field 'mPackageFree2SelectedNum'", TextView.class);
        target.mPackageFree2HiddenLayout = Utils.findRequiredViewAsType(source, R.id.sales_hidden_layout, "field 'mPackageFree2HiddenLayout'", FrameLayout.class);
        target.mSalesGoodsTvDiscount = Utils.findRequiredViewAsType(source, R.id.sales_goods_tv_discount, "field 'mSalesGoodsTvDiscount'", SpanTextView.class);
        target.mTabCategorySwitch = Utils.findRequiredViewAsType(source, R.id.sales_tab_category_switch, "field 'mTabCategorySwitch'", ImageView.class);
        target.salesBannerAllChannel = Utils.findRequiredViewAsType(source, R.id.sales_banner_all_channel, "field 'salesBannerAllChannel'", TextView.class);
        target.salesTabLayout = Utils.findRequiredViewAsType(source, R.id.sales_tab_layout, "field 'salesTabLayout'", FrameLayout.class);
        // Bound as a plain View, like the divider above, so its layout type may change without
        // touching this line.
        target.typeLayoutBg = Utils.findRequiredView(source, R.id.sales_type_layout_bg, "field 'typeLayoutBg'");
        target.mBannerTypeRecycler = Utils.findRequiredViewAsType(source, R.id.sales_banner_type_recycler, "field 'mBannerTypeRecycler'", RecyclerView.class);
        // The field named salesTypeLayoutBg receives the view with id sales_type_layout as a
        // FrameLayout, while typeLayoutBg above holds the separate sales_type_layout_bg view.
        target.salesTypeLayoutBg = Utils.findRequiredViewAsType(source, R.id.sales_type_layout, "field 'salesTypeLayoutBg'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        // Copies the reference into a local so fields can still be cleared after the member is set
        // to null.
        HomePackageFree2TempFragment target = this.target;
        // A second unbind() call fails here because the first call left the member null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so this instance no longer holds the fragment, even while the
        // nulling below runs.
        this.target = null;

        // Every field set in the constructor is reset to null here, so the fragment no longer
        // holds the bound views; code reading them after unbind() sees null.
        target.mPackageFree2Empty = null;
        target.mAppLayout = null;
        target.mPackageFree2GoodsRecycler = null;
        target.mTabGoodsRecycler = null;
        target.mPackageFree2ClearSelected = null;
        target.mPackageFree2SelectedGoodsRecycler = null;
        target.mPackageFree2GoodsSelectedDivider = null;
        target.mPackageFree2SelectedLayout = null;
        target.mPackageFree2TotalPrice = null;
        target.mPackageFree2Pay = null;
        target.mPackageFree2BottomLayout = null;
        target.mPackageFree2MainImg = null;
        target.mPackageFree2SelectedNum = null;
        target.mPackageFree2HiddenLayout = null;
        target.mSalesGoodsTvDiscount = null;
        target.mTabCategorySwitch = null;
        target.salesBannerAllChannel = null;
        target.salesTabLayout = null;
        target.typeLayoutBg = null;
        target.mBannerTypeRecycler = null;
        target.salesTypeLayoutBg = null;
    }
}
