/*
 * Binds SiteVisitFragment's four view fields by id and attaches a debouncing click listener to
 * toBlockette that calls onViewClicked. The toBlockette view is also kept in this object so that
 * unbind can detach the listener as well as null the fields. The constructor throws if any view is
 * missing or of the wrong type.
 */
package com.almera.jianmate.view.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.almera.jianmate.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class SiteVisitFragment_ViewBinding implements Unbinder {
  private SiteVisitFragment target;

  /**
   * Held separately because unbind nulls the fragment's field before it detaches the listener.
   */
  private View toBlocketteView;

  @UiThread
  public SiteVisitFragment_ViewBinding(final SiteVisitFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", SwipeMenuListView.class);
    View view;
    // One lookup serves both the field and the click handler.
    view = Utils.findRequiredView(source, R.id.toBlockette, "field 'toBlockette' and method 'onViewClicked'");
    target.toBlockette = Utils.castView(view, R.id.toBlockette, "field 'toBlockette'", TextView.class);
    toBlocketteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.baseEmpty = Utils.findRequiredViewAsType(source, R.id.baseEmpty, "field 'baseEmpty'", LinearLayout.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SiteVisitFragment target = this.target;
    // Calling unbind twice throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.toBlockette = null;
    target.baseEmpty = null;
    target.refresh = null;

    // Detaching the listener stops the view from keeping a reference to the fragment.
    toBlocketteView.setOnClickListener(null);
    toBlocketteView = null;
  }
}
