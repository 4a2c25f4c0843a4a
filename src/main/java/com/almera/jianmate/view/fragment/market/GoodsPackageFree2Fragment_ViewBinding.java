/*
 * Connects a GoodsPackageFree2Fragment's view fields to the views in its inflated layout, and
 * later disconnects them. The constructor looks up each id in the source view and writes the match
 * straight into the fragment's field, so the fields can be used as soon as it returns. unbind
 * reverses this: it nulls every field set here and drops the link to the fragment. It can run only
 * once per binding.
 */
package com.almera.jianmate.view.fragment.market;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * Implements ButterKnife's Unbinder, so this object is what the fragment calls later to release
 * its views.
 */
public class GoodsPackageFree2Fragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound. It is held until unbind sets it to null, which is how a second
     * unbind call is detected.
     */
    private GoodsPackageFree2Fragment target;

    /**
     * Must run on the main thread. Each lookup is required: if an id is absent from source, or the
     * view has another type, ButterKnife throws and names the field from the quoted description.
     * Layout ids and field types must therefore stay in step.
     */
    @UiThread
    public GoodsPackageFree2Fragment_ViewBinding(GoodsPackageFree2Fragment target, View source) {
        this.target = target;

        target.mPackageFree2Empty = Utils.findRequiredViewAsType(source, R.id.package_free2_empty, "field 'mPackageFree2Empty'", EmptyView.class);
        target.mPackageFree2TabRecycler = Utils.findRequiredViewAsType(source, R.id.package_free2_tab_recycler, "field 'mPackageFree2TabRecycler'", RecyclerView.class);
        target.mPackageFree2CategorySwitch = Utils.findRequiredViewAsType(source, R.id.package_free2_category_switch, "field 'mPackageFree2CategorySwitch'", ImageView.class);
        target.mPackageFree2CategoryTitle = Utils.findRequiredViewAsType(source, R.id.package_free2_category_title, "field 'mPackageFree2CategoryTitle'", TextView.class);
        target.mPackageFree2GoodsRecycler = Utils.findRequiredViewAsType(source, R.id.package_free2_goods_recycler, "field 'mPackageFree2GoodsRecycler'", RecyclerView.class);
        target.mPackageFree2ClearSelected = Utils.findRequiredViewAsType(source, R.id.package_free2_clear_selected, "field 'mPackageFree2ClearSelected'", TextView.class);
        target.mPackageFree2SelectedGoodsRecycler = Utils.findRequiredViewAsType(source, R.id.package_free2_selected_goods_recycler, "field 'mPackageFree2SelectedGoodsRecycler'", MaxHeightRecyclerView.class);
        // Looked up without a type check, so this field receives a plain View and any view with
        // this id satisfies it.
        target.mPackageFree2GoodsSelectedDivider = Utils.findRequiredView(source, R.id.package_free2_goods_selected_divider, "field 'mPackageFree2GoodsSelectedDivider'");
        target.mPackageFree2SelectedLayout = Utils.findRequiredViewAsType(source, R.id.package_free2_selected_layout, "field 'mPackageFree2SelectedLayout'", RelativeLayout.class);
        target.mPackageFree2TotalPrice = Utils.findRequiredViewAsType(source, R.id.package_free2_total_price, "field 'mPackageFree2TotalPrice'", SpanTextView.class);
        target.mPackageFree2Pay = Utils.findRequiredViewAsType(source, R.id.package_free2_pay, "field 'mPackageFree2Pay'", TextView.class);
        target.mPackageFree2BottomLayout = Utils.findRequiredViewAsType(source, R.id.package_free2_bottom_layout, "field 'mPackageFree2BottomLayout'", FrameLayout.class);
        target.mPackageFree2MainImg = Utils.findRequiredViewAsType(source, R.id.package_free2_main_img, "field 'mPackageFree2MainImg'", SmartImageView.class);
        target.mPackageFree2SelectedNum = Utils.findRequiredViewAsType(source, R.id.package_free2_selected_num, "field 'mPackageFree2SelectedNum'", TextView.class);
        target.mPackageFree2RoomRecycler = Utils.findRequiredViewAsType(source, R.id.package_free2_room_recycler, "field 'mPackageFree2RoomRecycler'", RecyclerView.class);
        target.mPackageFree2CategoryRecycler = Utils.findRequiredViewAsType(source, R.id.package_free2_category_recycler, "field 'mPackageFree2CategoryRecycler'", RecyclerView.class);
        target.mPackageFree2FilterLayout = Utils.findRequiredViewAsType(source, R.id.package_free2_filter_layout, "field 'mPackageFree2FilterLayout'", FrameLayout.class);
        target.mPackageFree2FilterContent = Utils.findRequiredViewAsType(source, R.id.package_free2_filter_content, "field 'mPackageFree2FilterContent'", LinearLayout.class);
        target.mPackageFree2HiddenLayout = Utils.findRequiredViewAsType(source, R.id.package_free2_hidden_layout, "field 'mPackageFree2HiddenLayout'", FrameLayout.class);
    }

    /**
     * Call this exactly once, after the views are no longer needed. Afterwards the fragment's
     * fields are null until a new binding is made.
     */
    @Override
    @CallSuper
    public void unbind() {
        // Reads the field into a local before clearing it, so the fragment is still reachable for
        // the nulling below.
        GoodsPackageFree2Fragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so a repeated call hits the check above instead of nulling
        // again.
        this.target = null;

        // Each field assigned in the constructor is nulled here. Adding a binding means adding a
        // line in both places.
        target.mPackageFree2Empty = null;
        target.mPackageFree2TabRecycler = null;
        target.mPackageFree2CategorySwitch = null;
        target.mPackageFree2CategoryTitle = null;
        target.mPackageFree2GoodsRecycler = null;
        target.mPackageFree2ClearSelected = null;
        target.mPackageFree2SelectedGoodsRecycler = null;
        target.mPackageFree2GoodsSelectedDivider = null;
        target.mPackageFree2SelectedLayout = null;
        target.mPackageFree2TotalPrice = null;
        target.mPackageFree2Pay = null;
        target.mPackageFree2BottomLayout = null;
        target.mPackageFree2MainImg = null;
        target.mPackageFree2SelectedNum = null;
        target.mPackageFree2RoomRecycler = null;
        target.mPackageFree2CategoryRecycler = null;
        target.mPackageFree2FilterLayout = null;
        target.mPackageFree2FilterContent = null;
        target.mPackageFree2HiddenLayout = null;
    }
}
