/*
 * Fills and releases the six view fields of MarketSearchActivity, for ButterKnife.bind(this) in
 * its onCreate. The constructor looks up each id in the source view as its required type, and
 * unbind sets them back to null.
 */
package com.almera.jianmate.activity.market;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;
import com.almera.jianmate.component.ClearEditText;
import com.zhy.view.flowlayout.TagFlowLayout;

public class MarketSearchActivity_ViewBinding implements Unbinder {
  private MarketSearchActivity target;

  public MarketSearchActivity_ViewBinding(MarketSearchActivity target, View source) {
    this.target = target;

    // The quoted field description goes into the error raised when the view is missing or has
    // another type.
    target.btnClose = Utils.findRequiredViewAsType(source, R.id.actionbar_finish, "field 'btnClose'", TextView.class);
    target.searchEdit = Utils.findRequiredViewAsType(source, R.id.actionbar_search_shopedit, "field 'searchEdit'", ClearEditText.class);
    target.mSerachWord = Utils.findRequiredViewAsType(source, R.id.serach_word_layout, "field 'mSerachWord'", TagFlowLayout.class);
    target.btncleanHistory = Utils.findRequiredViewAsType(source, R.id.activity_search_clear_btn, "field 'btncleanHistory'", TextView.class);
    target.mSerachHistory = Utils.findRequiredViewAsType(source, R.id.serach_history, "field 'mSerachHistory'", TagFlowLayout.class);
    target.mSearchLayout = Utils.findRequiredViewAsType(source, R.id.activity_search_layout, "field 'mSearchLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MarketSearchActivity target = this.target;
    // A null target marks bindings already released, so a second unbind throws instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnClose = null;
    target.searchEdit = null;
    target.mSerachWord = null;
    target.btncleanHistory = null;
    target.mSerachHistory = null;
    target.mSearchLayout = null;
  }
}
