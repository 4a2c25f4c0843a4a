/*
 * Butter Knife view binding that fills the fragment's package-private view fields from an inflated
 * layout and clears them again. The constructor looks up each required id under the source view,
 * and all lookups except mHiddenLayout also cast the view to its field's declared type. unbind
 * releases every reference. Each instance binds exactly one fragment and may be unbound once.
 */
package com.almera.jianmate.fragment.market;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;
import com.almera.jianmate.component.EmptyView;
import com.almera.jianmate.component.MaxHeightRecyclerView;
import com.almera.jianmate.component.SmartImageView;
import com.almera.jianmate.component.SpanTextView;

public class HomePackageFreeDetailFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. Null means the bindings were already cleared.
   */
  private HomePackageFreeDetailFragment target;

  public HomePackageFreeDetailFragment_ViewBinding(HomePackageFreeDetailFragment target, View source) {
    this.target = target;

    // Stored as a plain View with no class check, so any view carrying this id is accepted.
    target.mHiddenLayout = Utils.findRequiredView(source, R.id.home_package_free_hidden_layout, "field 'mHiddenLayout'");
    // The quoted text names the field in the exception Butter Knife raises when the id is absent
    // from the layout or the view found is not of the requested class.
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
    target.mHomePackageEmpty = Utils.findRequiredViewAsType(source, R.id.home_package_free_empty, "field 'mHomePackageEmpty'", EmptyView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local so the field can be nulled before the view fields are
    // cleared.
    HomePackageFreeDetailFragment target = this.target;
    // A second unbind on the same binding fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the fragment outlive its destroyed view hierarchy without keeping
    // those views reachable.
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
