/*
 * Fills the four view fields of DecorateLogListActivity by id from the source view and nulls them
 * in unbind. Each lookup throws, with the quoted description, if its id is missing or the view has
 * another class.
 */
package com.almera.jianmate.view.activity.designedBeat;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class DecorateLogListActivity_ViewBinding implements Unbinder {
  private DecorateLogListActivity target;

  @UiThread
  public DecorateLogListActivity_ViewBinding(DecorateLogListActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", RecyclerView.class);
    target.baseEmpty = Utils.findRequiredViewAsType(source, R.id.base_empty, "field 'baseEmpty'", LinearLayout.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.decorate_log_refresh, "field 'refresh'", SmartRefreshLayout.class);
    target.topTipText = Utils.findRequiredViewAsType(source, R.id.top_tip_text, "field 'topTipText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing the target first makes a second unbind throw. Afterwards listView, baseEmpty,
    // refresh and topTipText are null, so any activity code that touches them after unbind must
    // check them first.
    DecorateLogListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.baseEmpty = null;
    target.refresh = null;
    target.topTipText = null;
  }
}
