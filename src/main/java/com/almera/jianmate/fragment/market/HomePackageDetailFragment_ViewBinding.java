/*
 * Connects HomePackageDetailFragment's view fields to the views in a given root and releases them
 * again. The constructor looks up each view by id and assigns it, cast to the field's type. unbind
 * clears the same fields, and a second call throws.
 */
package com.almera.jianmate.fragment.market;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;
import com.almera.jianmate.component.EmptyView;
import com.almera.jianmate.component.SpanTextView;

public class HomePackageDetailFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses null to detect a repeated call.
     */
    private HomePackageDetailFragment target;

    /**
     * Assigns the fields directly, so they must stay visible within this package. ButterKnife's
     * findRequiredViewAsType raises an error quoting the field description when a view is absent
     * or of another type.
     */
    public HomePackageDetailFragment_ViewBinding(HomePackageDetailFragment target, View source) {
        this.target = target;

        target.mHomePackageDetailRecycler = Utils.findRequiredViewAsType(source, R.id.home_package_detail_recycler, "field 'mHomePackageDetailRecycler'", RecyclerView.class);
        target.mHomePackagePrice = Utils.findRequiredViewAsType(source, R.id.home_package_price, "field 'mHomePackagePrice'", SpanTextView.class);
        target.mHomePackageHint = Utils.findRequiredViewAsType(source, R.id.home_package_hint, "field 'mHomePackageHint'", TextView.class);
        target.mHomePackageBuy = Utils.findRequiredViewAsType(source, R.id.home_package_buy, "field 'mHomePackageBuy'", LinearLayout.class);
        target.mHomePackageEmpty = Utils.findRequiredViewAsType(source, R.id.home_package_detail_empty, "field 'mHomePackageEmpty'", EmptyView.class);
        target.mHomePackageBottomGap = Utils.findRequiredViewAsType(source, R.id.home_package_bottom_gap, "field 'mHomePackageBottomGap'", ImageView.class);
        target.mHomePackageBookingPrice = Utils.findRequiredViewAsType(source, R.id.home_package_booking_price, "field 'mHomePackageBookingPrice'", TextView.class);
        target.mHomePackageBuyBooking = Utils.findRequiredViewAsType(source, R.id.home_package_buy_booking, "field 'mHomePackageBuyBooking'", LinearLayout.class);
        target.mHomePackageBuyPrice = Utils.findRequiredViewAsType(source, R.id.home_package_buy_price, "field 'mHomePackageBuyPrice'", TextView.class);
        target.mHasBookingBuyLayout = Utils.findRequiredViewAsType(source, R.id.has_booking_buy_layout, "field 'mHasBookingBuyLayout'", LinearLayout.class);
        target.mHomePackageImmediatelyBuy = Utils.findRequiredViewAsType(source, R.id.home_package_immediately_buy, "field 'mHomePackageImmediatelyBuy'", SpanTextView.class);
    }

    /**
     * Clears the target reference before the fields, so the fragment keeps no references to its
     * views afterwards.
     */
    @Override
    public void unbind() {
        HomePackageDetailFragment target = this.target;
        // A second call is rejected, so unbind must run at most once per binding.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;
        target.mHomePackageDetailRecycler = null;
        target.mHomePackagePrice = null;
        target.mHomePackageHint = null;
        target.mHomePackageBuy = null;
        target.mHomePackageEmpty = null;
        target.mHomePackageBottomGap = null;
        target.mHomePackageBookingPrice = null;
        target.mHomePackageBuyBooking = null;
        target.mHomePackageBuyPrice = null;
        target.mHasBookingBuyLayout = null;
        target.mHomePackageImmediatelyBuy = null;
    }
}
