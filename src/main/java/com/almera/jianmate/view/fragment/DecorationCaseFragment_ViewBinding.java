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

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Puts the views of an inflated DecorationCaseFragment layout into its fields, and unbind() clears
 * them again. Holding target between the two calls lets unbind() tell whether it already ran.
 */
public class DecorationCaseFragment_ViewBinding implements Unbinder {
  private DecorationCaseFragment target;

  @UiThread
  public DecorationCaseFragment_ViewBinding(DecorationCaseFragment target, View source) {
    this.target = target;

    target.actionbarHomeSearch = Utils.findRequiredViewAsType(source, 2131296349, "field 'actionbarHomeSearch'", TextView.class);
    target.decoration_case_params = Utils.findRequiredViewAsType(source, 2131296925, "field 'decoration_case_params'", RecyclerView.class);
    target.statusBarPlaceholder = Utils.findRequiredView(source, 2131298519, "field 'statusBarPlaceholder'");
    target.decorationCaseList = Utils.findRequiredViewAsType(source, 2131296924, "field 'decorationCaseList'", RecyclerView.class);
    target.decorationCaseScroll = Utils.findRequiredViewAsType(source, 2131296927, "field 'decorationCaseScroll'", NestedScrollView.class);
    target.bottomLin = Utils.findRequiredViewAsType(source, 2131296920, "field 'bottomLin'", LinearLayout.class);
    target.decorationCaseFilter = Utils.findRequiredViewAsType(source, 2131296921, "field 'decorationCaseFilter'", LinearLayout.class);
    target.getFilterText = Utils.findRequiredViewAsType(source, 2131296923, "field 'getFilterText'", TextView.class);
    target.getFilterLin = Utils.findRequiredViewAsType(source, 2131296922, "field 'getFilterLin'", LinearLayout.class);
    target.refresh = Utils.findRequiredViewAsType(source, 2131296926, "field 'refresh'", SmartRefreshLayout.class);
    target.empty_bg_lin = Utils.findRequiredViewAsType(source, 2131297033, "field 'empty_bg_lin'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DecorationCaseFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Target is cleared before the fields, so a second unbind() throws at the check above instead
    // of passing silently.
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
