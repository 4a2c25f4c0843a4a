/*
 * Binds AppointmentFragment's annotated fields to views in a source layout and sends clicks on
 * to_blockette and add_site to onViewClicked. The constructor looks up each view by id and throws
 * if a required view is missing or has the wrong type; it keeps the two clickable views so unbind
 * can detach their listeners. unbind clears every field and listener, and can succeed only once
 * per binding.
 */
package com.almera.jianmate.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.almera.jianmate.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class AppointmentFragment_ViewBinding implements Unbinder {
  private AppointmentFragment target;

  /**
   * Kept only so unbind can remove the click listener set on this view.
   */
  private View viewToBlockette;

  private View viewAddSite;

  @UiThread
  public AppointmentFragment_ViewBinding(final AppointmentFragment target, View source) {
    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", SwipeMenuListView.class);
    view = Utils.findRequiredView(source, R.id.to_blockette, "field 'toBlockette' and method 'onViewClicked'");
    target.toBlockette = Utils.castView(view, R.id.to_blockette, "field 'toBlockette'", TextView.class);
    viewToBlockette = view;
    // DebouncingOnClickListener ignores further clicks until its reset is posted back to the main
    // thread, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.baseEmpty = Utils.findRequiredViewAsType(source, R.id.base_empty, "field 'baseEmpty'", LinearLayout.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    target.empty_img = Utils.findRequiredViewAsType(source, R.id.empty_img, "field 'empty_img'", ImageView.class);
    target.empty_text = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'empty_text'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_site, "field 'add_site' and method 'onViewClicked'");
    target.add_site = Utils.castView(view, R.id.add_site, "field 'add_site'", TextView.class);
    viewAddSite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.site_layout = Utils.findRequiredViewAsType(source, R.id.site_layout, "field 'site_layout'", RelativeLayout.class);
    target.to_history = Utils.findRequiredViewAsType(source, R.id.to_history, "field 'to_history'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppointmentFragment target = this.target;
    // After the first unbind, target is null, so a second call throws instead of clearing again.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.listView = null;
    target.toBlockette = null;
    target.baseEmpty = null;
    target.refresh = null;
    target.empty_img = null;
    target.empty_text = null;
    target.add_site = null;
    target.site_layout = null;
    target.to_history = null;

    // Listeners are removed through the saved views, since the fragment's fields were already set
    // to null above.
    viewToBlockette.setOnClickListener(null);
    viewToBlockette = null;
    viewAddSite.setOnClickListener(null);
    viewAddSite = null;
  }
}
