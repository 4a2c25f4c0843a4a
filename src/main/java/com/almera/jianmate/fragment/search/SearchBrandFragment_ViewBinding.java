/*
 * Finds eight views of a SearchBrandFragment by id in the given layout and assigns them to the
 * fragment's package-private fields, then clears those fields again on unbind. Each lookup also
 * passes a label naming the field it fills.
 */
package com.almera.jianmate.fragment.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.camnter.easyrecyclerview.widget.EasyRecyclerView;
import com.almera.jianmate.R;
import com.almera.jianmate.component.MenuView;
import com.almera.jianmate.component.easyrecyclerviewsidebar.EasyFloatingImageView;
import com.almera.jianmate.component.easyrecyclerviewsidebar.EasyRecyclerViewSidebar;

public class SearchBrandFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which makes it the guard against a second unbind.
   */
  private SearchBrandFragment target;

  @UiThread
  public SearchBrandFragment_ViewBinding(SearchBrandFragment target, View source) {
    this.target = target;

    target.toolbarBack = Utils.b(source, R.id.back_icon, "field 'toolbarBack'", ImageView.class);
    target.tooltitle = Utils.b(source, R.id.title, "field 'tooltitle'", TextView.class);
    target.toolbarRightTextMenu = Utils.b(source, R.id.toolbar_right_text_menu, "field 'toolbarRightTextMenu'", MenuView.class);
    target.imageSectionRv = Utils.b(source, R.id.image_recycler_view, "field 'imageSectionRv'", EasyRecyclerView.class);
    target.imageSidebar = Utils.b(source, R.id.image_sidebar, "field 'imageSidebar'", EasyRecyclerViewSidebar.class);
    target.imageFloatingIv = Utils.b(source, R.id.tv_floating_iv, "field 'imageFloatingIv'", EasyFloatingImageView.class);
    target.imageFloatingTv = Utils.b(source, R.id.tv_floating_tv, "field 'imageFloatingTv'", TextView.class);
    target.imageFloatingRl = Utils.b(source, R.id.tv_floating_rl, "field 'imageFloatingRl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchBrandFragment target = this.target;
    // A repeated unbind throws instead of clearing the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the view fields, so the guard is already set while the fields are being
    // nulled.
    this.target = null;

    target.toolbarBack = null;
    target.tooltitle = null;
    target.toolbarRightTextMenu = null;
    target.imageSectionRv = null;
    target.imageSidebar = null;
    target.imageFloatingIv = null;
    target.imageFloatingTv = null;
    target.imageFloatingRl = null;
  }
}
