/*
 * Wires MarketSearchActivity's annotated view fields to views under a given root and nulls them
 * again on unbind, in ButterKnife's binding-class form.
 */
package com.almera.jianmate.view.activity.market;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;
import com.almera.jianmate.view.component.ClearEditText;
import com.zhy.view.flowlayout.TagFlowLayout;

public class MarketSearchActivity_ViewBinding implements Unbinder {
  private MarketSearchActivity target;

  /**
   * Each lookup is required: findRequiredViewAsType throws if the id is absent or the view is not
   * of the stated type, naming the field in the message.
   */
  @UiThread
  public MarketSearchActivity_ViewBinding(MarketSearchActivity target, View source) {
    this.target = target;

    target.btnClose = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'btnClose'", TextView.class);
    target.searchEdit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'searchEdit'", ClearEditText.class);
    target.mSerachWord = Utils.findRequiredViewAsType(source, R.id.mSerachWord, "field 'mSerachWord'", TagFlowLayout.class);
    target.btncleanHistory = Utils.findRequiredViewAsType(source, R.id.btnclean_history, "field 'btncleanHistory'", TextView.class);
    target.mSerachHistory = Utils.findRequiredViewAsType(source, R.id.mSerachHistory, "field 'mSerachHistory'", TagFlowLayout.class);
    target.mSearchLayout = Utils.findRequiredViewAsType(source, R.id.mSearchLayout, "field 'mSearchLayout'", RelativeLayout.class);
    target.hotSearchLayout = Utils.findRequiredViewAsType(source, R.id.ll_hot, "field 'hotSearchLayout'", LinearLayout.class);
    target.activitySearchHistorytx = Utils.findRequiredViewAsType(source, R.id.activity_search_historytx, "field 'activitySearchHistorytx'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MarketSearchActivity target = this.target;
    // Clearing target before nulling the fields makes a second unbind call fail here instead of
    // silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the views be released once the activity no longer needs
    // them.
    target.btnClose = null;
    target.searchEdit = null;
    target.mSerachWord = null;
    target.btncleanHistory = null;
    target.mSerachHistory = null;
    target.mSearchLayout = null;
    target.hotSearchLayout = null;
    target.activitySearchHistorytx = null;
  }
}
