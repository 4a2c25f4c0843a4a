/*
 * Connects a GoodsPackageOptionalFragment's view fields to the views in its inflated layout and
 * releases them again. The constructor fills each field from the source view by id. unbind nulls
 * the same fields and forgets the fragment, and a binding can be unbound only once.
 */
package com.almera.jianmate.view.fragment.market;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;
import com.almera.jianmate.view.component.EmptyView;
import com.almera.jianmate.view.component.MaxHeightRecyclerView;
import com.almera.jianmate.view.component.SmartImageView;
import com.almera.jianmate.view.component.SpanTextView;

/**
 * The Unbinder for this fragment, which holds the fragment until unbind.
 */
public class GoodsPackageOptionalFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null means the bindings are already released.
     */
    private GoodsPackageOptionalFragment target;

    /**
     * Runs on the main thread. Every lookup is required, so a missing id or a view of the wrong
     * type throws at once, with the quoted field name in the message.
     */
    @UiThread
    public GoodsPackageOptionalFragment_ViewBinding(GoodsPackageOptionalFragment target, View source) {
        this.target = target;

        // Typed only as View, since findRequiredView does no type check and any view with this id
        // fits.
        target.mHiddenLayout = Utils.findRequiredView(source, R.id.home_package_free_hidden_layout, "field 'mHiddenLayout'");
        target.mHomePackageFreeSelectChannelRecycler = Utils.findRequiredViewAsType(source, R.id.home_package_free_select_channel_recycler, "field 'mHomePackageFreeSelectChannelRecycler'", RecyclerView.class);
        target.mHomePackageFreeGoodRecycler = Utils.findRequiredViewAsType(source, R.id.home_package_free_good_recycler, "field 'mHomePackageFreeGoodRecycler'", RecyclerView.class);
        target.mHomePackageFreeClearSelected = Utils.findRequiredViewAsType(source, R.id.home_package_free_clear_selected, "field 'mHomePackageFreeClearSelected'", TextView.class);
        target.mHomePackageFreeSelectedGoodsRecycler = Utils.findRequiredViewAsType(source, R.id.home_package_free_selected_goods_recycler, "field 'mHomePackageFreeSelectedGoodsRecycler'", MaxHeightRecyclerView.class);
        target.mHomePackageFreeSelectedLayout = Utils.findRequiredViewAsType(source, R.id.home_package_free_selected_layout, "field 'mHomePackageFreeSelectedLayout'", RelativeLayout.class);
        target.mHomePackageFreeTotalPrice = Utils.findRequiredViewAsType(source, R.id.home_package_free_total_price, "field 'mHomePackageFreeTotalPrice'", SpanTextView.class);
        target.mHomePackageFreePay = Utils.findRequiredViewAsType(source, R.id.home_package_free_pay, "field 'mHomePackageFreePay'", TextView.class);
        target.mHomePackageFreeBottomLayout = Utils.findRequiredViewAsType(source, R.id.home_package_free_bottom_layout, "field 'mHomePackageFreeBottomLayout'", FrameLayout.class);
        target.mHomePackageFreeMainImg = Utils.findRequiredViewAsType(source, R.id.home_package_free_main_img, "field 'mHomePackageFreeMainImg'", SmartImageView.class);
        target.mHomePackageFreeSelectedNum = Utils.findRequiredViewAsType(source, R.id.home_package_free_selected_num, "field 'mHomePackageFreeSelectedNum'", TextView.class);
        target.mHomePackageEmpty = Utils.findRequiredViewAsType(source, R.id.home_package_empty, "field 'mHomePackageEmpty'", EmptyView.class);
    }

    /**
     * A second call throws IllegalStateException, because the first call leaves target null.
     */
    @Override
    @CallSuper
    public void unbind() {
        GoodsPackageOptionalFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so the guard above catches repeat calls.
        this.target = null;

        // Mirrors the constructor field for field. Keep both lists in step when the layout
        // changes.
        target.mHiddenLayout = null;
        target.mHomePackageFreeSelectChannelRecycler = null;
        target.mHomePackageFreeGoodRecycler = null;
        target.mHomePackageFreeClearSelected = null;
        target.mHomePackageFreeSelectedGoodsRecycler = null;
        target.mHomePackageFreeSelectedLayout = null;
        target.mHomePackageFreeTotalPrice = null;
        target.mHomePackageFreePay = null;
        target.mHomePackageFreeBottomLayout = null;
        target.mHomePackageFreeMainImg = null;
        target.mHomePackageFreeSelectedNum = null;
        target.mHomePackageEmpty = null;
    }
}
