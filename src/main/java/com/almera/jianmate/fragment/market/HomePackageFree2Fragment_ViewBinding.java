/*
 * Connects HomePackageFree2Fragment's view fields to the views in a given root and releases them
 * again. The constructor finds each view by id in the source view and assigns it to the matching
 * field on the target, cast to that field's declared type. unbind checks that the binding is still
 * live, then sets every assigned field back to null. The constructor and unbind therefore cover
 * the same set of fields and must be kept in step when a view is added or removed.
 */
package com.almera.jianmate.fragment.market;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;
import com.almera.jianmate.component.EmptyView;
import com.almera.jianmate.component.MaxHeightRecyclerView;
import com.almera.jianmate.component.SmartImageView;
import com.almera.jianmate.component.SpanTextView;

public class HomePackageFree2Fragment_ViewBinding implements Unbinder {
    /**
     * Kept until unbind so the fields can be cleared; null afterwards marks the binding as spent.
     */
    private HomePackageFree2Fragment target;

    /**
     * Writes straight into the target's fields, so they must be visible within this package, and
     * every id must exist in the given source or ButterKnife's lookup raises an error naming the
     * field.
     */
    public HomePackageFree2Fragment_ViewBinding(HomePackageFree2Fragment target, View source) {
        this.target = target;

        // Each lookup casts to the class given, so a layout that uses another widget type for the
        // same id fails here rather than later in the fragment.
        target.mPackageFree2Empty = Utils.findRequiredViewAsType(source, R.id.package_free2_empty, "field 'mPackageFree2Empty'", EmptyView.class);
        target.mPackageFree2TabRecycler = Utils.findRequiredViewAsType(source, R.id.package_free2_tab_recycler, "field 'mPackageFree2TabRecycler'", RecyclerView.class);
        target.mPackageFree2CategorySwitch = Utils.findRequiredViewAsType(source, R.id.package_free2_category_switch, "field 'mPackageFree2CategorySwitch'", ImageView.class);
        target.mPackageFree2CategoryTitle = Utils.findRequiredViewAsType(source, R.id.package_free2_category_title, "field 'mPackageFree2CategoryTitle'", TextView.class);
        target.mPackageFree2GoodsRecycler = Utils.findRequiredViewAsType(source, R.id.package_free2_goods_recycler, "field 'mPackageFree2GoodsRecycler'", RecyclerView.class);
        target.mPackageFree2ClearSelected = Utils.findRequiredViewAsType(source, R.id.package_free2_clear_selected, "field 'mPackageFree2ClearSelected'", TextView.class);
        // The selected-goods list is bound as MaxHeightRecyclerView, so the layout must use that
        // class for this id, not a plain RecyclerView.
        target.mPackageFree2SelectedGoodsRecycler = Utils.findRequiredViewAsType(source, R.id.package_free2_selected_goods_recycler, "field 'mPackageFree2SelectedGoodsRecycler'", MaxHeightRecyclerView.class);
        // The divider is fetched with findRequiredView and no type, so any View subclass in the
        // layout satisfies it.
        target.mPackageFree2GoodsSelectedDivider = Utils.findRequiredView(source, R.id.package_free2_goods_selected_divider, "field 'mPackageFree2GoodsSelectedDivider'");
        target.mPackageFree2SelectedLayout = Utils.findRequiredViewAsType(source, R.id.package_free2_selected_layout, "field 'mPackageFree2SelectedLayout'", RelativeLayout.class);
        target.mPackageFree2TotalPrice = Utils.findRequiredViewAsType(source, R.id.package_free2_total_price, "field 'mPackageFree2TotalPrice'", SpanTextView.class);
        target.mPackageFree2Pay = Utils.findRequiredViewAsType(source, R.id.package_free2_pay, "field 'mPackageFree2Pay'", TextView.class);
        target.mPackageFree2BottomLayout = Utils.findRequiredViewAsType(source, R.id.package_free2_bottom_layout, "field 'mPackageFree2BottomLayout'", FrameLayout.class);
        // The main image is bound as SmartImageView; a plain ImageView under this id would fail
        // the cast check.
        target.mPackageFree2MainImg = Utils.findRequiredViewAsType(source, R.id.package_free2_main_img, "field 'mPackageFree2MainImg'", SmartImageView.class);
        target.mPackageFree2SelectedNum = Utils.findRequiredViewAsType(source, R.id.package_free2_selected_num, "field 'mPackageFree2SelectedNum'", TextView.class);
        target.mPackageFree2RoomRecycler = Utils.findRequiredViewAsType(source, R.id.package_free2_room_recycler, "field 'mPackageFree2RoomRecycler'", RecyclerView.class);
        target.mPackageFree2CategoryRecycler = Utils.findRequiredViewAsType(source, R.id.package_free2_category_recycler, "field 'mPackageFree2CategoryRecycler'", RecyclerView.class);
        target.mPackageFree2FilterLayout = Utils.findRequiredViewAsType(source, R.id.package_free2_filter_layout, "field 'mPackageFree2FilterLayout'", FrameLayout.class);
        target.mPackageFree2FilterContent = Utils.findRequiredViewAsType(source, R.id.package_free2_filter_content, "field 'mPackageFree2FilterContent'", LinearLayout.class);
        target.mPackageFree2HiddenLayout = Utils.findRequiredViewAsType(source, R.id.package_free2_hidden_layout, "field 'mPackageFree2HiddenLayout'", FrameLayout.class);
    }

    /**
     * Releases the fragment's references to its views by nulling each field assigned in the
     * constructor.
     */
    @Override
    public void unbind() {
        HomePackageFree2Fragment target = this.target;
        // A repeated unbind is rejected with IllegalStateException instead of silently clearing
        // the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The binding is marked spent before the fields are cleared, so a second call fails at the
        // check even if clearing a field were interrupted.
        this.target = null;

        // Any field added to the constructor needs a matching null assignment here, or the
        // fragment keeps holding that view after unbind.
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
