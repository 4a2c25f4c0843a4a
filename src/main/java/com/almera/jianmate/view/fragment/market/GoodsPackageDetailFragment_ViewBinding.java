/*
 * Assigns the fragment's eleven view fields from views with the matching ids under the given root,
 * and sets all eleven back to null on unbind. Every lookup is required and typed, so a missing id
 * or a view of another class makes binding fail instead of leaving a null field. The fields are
 * package-visible for this reason: they are written directly from outside the fragment. An
 * instance can be unbound only once.
 */
package com.almera.jianmate.view.fragment.market;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;
import com.almera.jianmate.view.component.EmptyView;
import com.almera.jianmate.view.component.SpanTextView;

public class GoodsPackageDetailFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind. A null value marks the bindings as already cleared.
   */
  private GoodsPackageDetailFragment target;

  @UiThread
  public GoodsPackageDetailFragment_ViewBinding(GoodsPackageDetailFragment target,
      View source) {
    this.target = target;

    target.mHomePackageDetailRecycler = Utils.findRequiredViewAsType(source, R.id.home_package_detail_recycler, "field 'mHomePackageDetailRecycler'", RecyclerView.class);
    target.mHomePackagePrice = Utils.findRequiredViewAsType(source, R.id.home_package_price, "field 'mHomePackagePrice'", SpanTextView.class);
    target.mHomePackageHint = Utils.findRequiredViewAsType(source, R.id.home_package_hint, "field 'mHomePackageHint'", TextView.class);
    target.mHomePackageBuy = Utils.findRequiredViewAsType(source, R.id.home_package_buy, "field 'mHomePackageBuy'", LinearLayout.class);
    target.mHomePackageEmpty = Utils.findRequiredViewAsType(source, R.id.home_package_empty, "field 'mHomePackageEmpty'", EmptyView.class);
    target.mHomePackageBottomGap = Utils.findRequiredViewAsType(source, R.id.home_package_bottom_gap, "field 'mHomePackageBottomGap'", ImageView.class);
    target.mHomePackageBookingPrice = Utils.findRequiredViewAsType(source, R.id.home_package_booking_price, "field 'mHomePackageBookingPrice'", TextView.class);
    target.mHomePackageBuyBooking = Utils.findRequiredViewAsType(source, R.id.home_package_buy_booking, "field 'mHomePackageBuyBooking'", LinearLayout.class);
    target.mHomePackageBuyPrice = Utils.findRequiredViewAsType(source, R.id.home_package_buy_price, "field 'mHomePackageBuyPrice'", TextView.class);
    target.mHasBookingBuyLayout = Utils.findRequiredViewAsType(source, R.id.has_booking_buy_layout, "field 'mHasBookingBuyLayout'", LinearLayout.class);
    target.mHomePackageImmediatelyBuy = Utils.findRequiredViewAsType(source, R.id.home_package_immediately_buy, "field 'mHomePackageImmediatelyBuy'", SpanTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsPackageDetailFragment target = this.target;
    // A second unbind call throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this block the fragment's view fields are null, so view code that runs after unbinding
    // would meet null fields.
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
