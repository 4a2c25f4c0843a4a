/*
 * Connects the views of a HomePackageOptionalFragment's layout to that fragment's fields and later
 * clears them, as Butter Knife's Unbinder expects. The constructor looks up each id in the root
 * view and assigns the result to the matching field. unbind nulls the same twelve fields. It works
 * only once: the target reference is cleared on the first call, and a second call throws.
 */
package com.almera.jianmate.fragment.market;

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
import com.almera.jianmate.component.EmptyView;
import com.almera.jianmate.component.MaxHeightRecyclerView;
import com.almera.jianmate.component.SmartImageView;
import com.almera.jianmate.component.SpanTextView;

public class HomePackageOptionalFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound. unbind sets it to null, which is how a repeated unbind is detected.
   */
  private HomePackageOptionalFragment target;

  /**
   * @param target HomePackageOptionalFragment 的实例
   * @param source 根View
   */
  @UiThread
  public HomePackageOptionalFragment_ViewBinding(HomePackageOptionalFragment target, View source) {
    this.target = target;

    // findRequiredView throws an IllegalStateException naming the quoted field when the id is
    // absent from source, so a layout missing any of these views fails at bind time.
    target.mHiddenLayout = Utils.findRequiredView(source, R.id.hidden_layout, "field 'mHiddenLayout'");
    // findRequiredViewAsType also casts to the given class, so a view of another type under this
    // id fails here rather than on first use.
    target.mHomePackageFreeSelectChannelRecycler = Utils.findRequiredViewAsType(source, R.id.channel_recycler, "field 'mHomePackageFreeSelectChannelRecycler'", RecyclerView.class);
    target.mHomePackageFreeGoodRecycler = Utils.findRequiredViewAsType(source, R.id.select_goods_recycler, "field 'mHomePackageFreeGoodRecycler'", RecyclerView.class);
    target.mHomePackageFreeClearSelected = Utils.findRequiredViewAsType(source, R.id.tv_clear_all, "field 'mHomePackageFreeClearSelected'", TextView.class);
    target.mHomePackageFreeSelectedGoodsRecycler = Utils.findRequiredViewAsType(source, R.id.selected_goods_recycler, "field 'mHomePackageFreeSelectedGoodsRecycler'", MaxHeightRecyclerView.class);
    target.mHomePackageFreeSelectedLayout = Utils.findRequiredViewAsType(source, R.id.selected_layout, "field 'mHomePackageFreeSelectedLayout'", RelativeLayout.class);
    target.mHomePackageFreeTotalPrice = Utils.findRequiredViewAsType(source, R.id.total_price, "field 'mHomePackageFreeTotalPrice'", SpanTextView.class);
    target.mHomePackageFreePay = Utils.findRequiredViewAsType(source, R.id.pay, "field 'mHomePackageFreePay'", TextView.class);
    target.mHomePackageFreeBottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'mHomePackageFreeBottomLayout'", FrameLayout.class);
    target.mHomePackageFreeMainImg = Utils.findRequiredViewAsType(source, R.id.home_package_free_main_img, "field 'mHomePackageFreeMainImg'", SmartImageView.class);
    target.mHomePackageFreeSelectedNum = Utils.findRequiredViewAsType(source, R.id.tv_select_num, "field 'mHomePackageFreeSelectedNum'", TextView.class);
    target.mHomePackageEmpty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mHomePackageEmpty'", EmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local before the field is cleared, so the fragment's fields can still be reset
    // after this.target becomes null.
    HomePackageOptionalFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before resetting the fields means any later unbind call hits the check above
    // and throws.
    this.target = null;

    // Nulling each field drops the fragment's references to the bound views. This list must stay
    // in step with the assignments in the constructor.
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
