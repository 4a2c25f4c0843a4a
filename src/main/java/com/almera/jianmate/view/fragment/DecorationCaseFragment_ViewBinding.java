/*
 * Binds the views of a DecorationCaseFragment layout to the fragment's fields, and later clears
 * them. The constructor looks up each view by id inside the source view and assigns it to the
 * matching field on the target. unbind sets those same fields to null and drops the target, so
 * each binding can be cleared only once.
 */
package com.almera.jianmate.view.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class DecorationCaseFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and set to null by unbind; a null value here means the bindings were
   * already cleared.
   */
  private DecorationCaseFragment target;

  /**
   * findRequiredViewAsType throws if the id is missing from source or the view has another type;
   * the quoted field text goes into that error message.
   */
  @UiThread
  public DecorationCaseFragment_ViewBinding(DecorationCaseFragment target, View source) {
    this.target = target;

    target.actionbarHomeSearch = Utils.findRequiredViewAsType(source, R.id.actionbar_home_search, "field 'actionbarHomeSearch'", TextView.class);
    target.decoration_case_params = Utils.findRequiredViewAsType(source, R.id.decoration_case_params, "field 'decoration_case_params'", RecyclerView.class);
    // Looked up as a plain View, so no type check is made here, unlike the other fields.
    target.statusBarPlaceholder = Utils.findRequiredView(source, R.id.status_bar_placeholder, "field 'statusBarPlaceholder'");
    target.decorationCaseList = Utils.findRequiredViewAsType(source, R.id.decoration_case_list, "field 'decorationCaseList'", RecyclerView.class);
    target.decorationCaseScroll = Utils.findRequiredViewAsType(source, R.id.decoration_case_scroll, "field 'decorationCaseScroll'", NestedScrollView.class);
    target.bottomLin = Utils.findRequiredViewAsType(source, R.id.decoration_case_bottom_lin, "field 'bottomLin'", LinearLayout.class);
    target.decorationCaseFilter = Utils.findRequiredViewAsType(source, R.id.decoration_case_filter, "field 'decorationCaseFilter'", LinearLayout.class);
    target.getFilterText = Utils.findRequiredViewAsType(source, R.id.decoration_case_get_filter_text, "field 'getFilterText'", TextView.class);
    target.getFilterLin = Utils.findRequiredViewAsType(source, R.id.decoration_case_get_filter_lin, "field 'getFilterLin'", LinearLayout.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.decoration_case_refresh, "field 'refresh'", SmartRefreshLayout.class);
    target.empty_bg_lin = Utils.findRequiredViewAsType(source, R.id.empty_bg_lin, "field 'empty_bg_lin'", LinearLayout.class);
  }

  /**
   * A second call finds target already null and throws IllegalStateException, so callers must
   * unbind exactly once.
   */
  @Override
  @CallSuper
  public void unbind() {
    DecorationCaseFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The target is cleared before its fields, so a repeated call fails at the null check rather
    // than nulling fields twice.
    this.target = null;

    target.actionbarHomeSearch = null;
    target.decoration_case_params = null;
    target.statusBarPlaceholder = null;
    target.decorationCaseList = null;
    target.decorationCaseScroll = null;
    target.bottomLin = null;
    target.decorationCaseFilter = null;
    target.getFilterText = null;
    target.getFilterLin = null;
    target.refresh = null;
    target.empty_bg_lin = null;
  }
}
