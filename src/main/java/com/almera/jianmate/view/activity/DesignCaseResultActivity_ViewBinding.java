/*
 * Binds the result screen's views to the target activity's fields and sends clicks on the back and
 * edit views to its onViewClicked. The constructor looks up each view by id in source, where a
 * missing view makes ButterKnife throw. It keeps the two clickable views so that unbind can detach
 * their listeners. unbind nulls every bound field and may run only once.
 */
package com.almera.jianmate.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almera.jianmate.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class DesignCaseResultActivity_ViewBinding implements Unbinder {
  private DesignCaseResultActivity target;

  /**
   * Held only so unbind can remove this view's click listener after the target field is cleared.
   */
  private View resultBackView;

  private View editDecorationView;

  @UiThread
  public DesignCaseResultActivity_ViewBinding(final DesignCaseResultActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.result_back, "field 'resultBack' and method 'onViewClicked'");
    target.resultBack = Utils.castView(view, R.id.result_back, "field 'resultBack'", ImageView.class);
    resultBackView = view;
    // The debouncing listener drops rapid repeat taps, so onViewClicked fires once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_decoration, "field 'editDecoration' and method 'onViewClicked'");
    target.editDecoration = Utils.castView(view, R.id.edit_decoration, "field 'editDecoration'", TextView.class);
    editDecorationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These three views get no listener, so the typed lookup is enough and no View reference is
    // kept.
    target.resultRecycler = Utils.findRequiredViewAsType(source, R.id.result_recycler, "field 'resultRecycler'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    target.empty_bg_lin = Utils.findRequiredViewAsType(source, R.id.empty_bg_lin, "field 'empty_bg_lin'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DesignCaseResultActivity target = this.target;
    // target is nulled on the first call, so a second unbind fails here instead of touching
    // released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.resultBack = null;
    target.editDecoration = null;
    target.resultRecycler = null;
    target.refresh = null;
    target.empty_bg_lin = null;

    // Clearing the listeners drops the anonymous classes that hold the activity, which lets it be
    // collected.
    resultBackView.setOnClickListener(null);
    resultBackView = null;
    editDecorationView.setOnClickListener(null);
    editDecorationView = null;
  }
}
