/*
 * Wires the list, empty view and refresh layout of HistoryAppointmentActivity from a root view,
 * and clears them on unbind, which may run only once.
 */
package com.almera.jianmate.view.activity.designedBeat;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.almera.jianmate.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class HistoryAppointmentActivity_ViewBinding implements Unbinder {
  private HistoryAppointmentActivity target;

  @UiThread
  public HistoryAppointmentActivity_ViewBinding(HistoryAppointmentActivity target, View source) {
    this.target = target;

    // Required lookups: a missing id or a view of the wrong type throws an exception naming the
    // field.
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", SwipeMenuListView.class);
    target.baseEmpty = Utils.findRequiredViewAsType(source, R.id.base_empty, "field 'baseEmpty'", LinearLayout.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryAppointmentActivity target = this.target;
    // Unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.baseEmpty = null;
    target.refresh = null;
  }
}
