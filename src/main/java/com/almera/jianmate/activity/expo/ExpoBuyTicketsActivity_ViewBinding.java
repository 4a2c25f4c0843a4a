/*
 * Connects ExpoBuyTicketsActivity's list view, empty view and buy button to views found by id in a
 * source view, and clears them on unbind. The constructor fills the fields; unbind may run once,
 * and a second call throws IllegalStateException.
 */
package com.almera.jianmate.activity.expo;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;
import com.almera.jianmate.view.component.EmptyView;

public class ExpoBuyTicketsActivity_ViewBinding implements Unbinder {
  private ExpoBuyTicketsActivity target;

  public ExpoBuyTicketsActivity_ViewBinding(ExpoBuyTicketsActivity target, View source) {
    this.target = target;

    // The quoted field name goes into the error raised when a required view is absent or of
    // another type.
    target.expoListView = Utils.findRequiredViewAsType(source, R.id.fragment_expo_info_listview, "field 'expoListView'", ListView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.fragment_expo_buytickets_null, "field 'emptyView'", EmptyView.class);
    target.buyBtn = Utils.findRequiredViewAsType(source, R.id.activity_expo_buy_btn, "field 'buyBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    ExpoBuyTicketsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated unbind hits the check above.
    this.target = null;

    target.expoListView = null;
    target.emptyView = null;
    target.buyBtn = null;
  }
}
