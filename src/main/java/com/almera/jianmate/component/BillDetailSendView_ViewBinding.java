/*
 * Wires the six view fields of BillDetailSendView to children of a source view by resource id, and
 * clears them again on unbind. The constructor fetches each child with a required lookup that also
 * checks its widget type, so a missing id or a wrong type fails when binding runs rather than on
 * first use. Unbinding works only once.
 */
package com.almera.jianmate.component;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;

public class BillDetailSendView_ViewBinding implements Unbinder {
  /**
   * Holds the bound view until unbind; a null here marks the binding as already cleared.
   */
  private BillDetailSendView target;

  public BillDetailSendView_ViewBinding(BillDetailSendView target, View source) {
    this.target = target;

    target.mBillDetailTvsendway = Utils.findRequiredViewAsType(source, R.id.bill_detail_tvsendway, "field 'mBillDetailTvsendway'", TextView.class);
    target.mBillDetailTvexpress = Utils.findRequiredViewAsType(source, R.id.bill_detail_tvexpress, "field 'mBillDetailTvexpress'", SpanTextView.class);
    target.mBillDetailTvGoodsTime = Utils.findRequiredViewAsType(source, R.id.bill_detail_tvGoodsTime, "field 'mBillDetailTvGoodsTime'", TextView.class);
    target.mBillDetailTvGoodsName = Utils.findRequiredViewAsType(source, R.id.bill_detail_tvGoodsName, "field 'mBillDetailTvGoodsName'", TextView.class);
    target.mBillDetailSendPush = Utils.findRequiredViewAsType(source, R.id.bill_detail_send_push, "field 'mBillDetailSendPush'", TextView.class);
    target.billDetailLayout = Utils.findRequiredViewAsType(source, R.id.bill_detail_layout, "field 'billDetailLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BillDetailSendView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so a second unbind call fails at the
    // check above.
    this.target = null;

    target.mBillDetailTvsendway = null;
    target.mBillDetailTvexpress = null;
    target.mBillDetailTvGoodsTime = null;
    target.mBillDetailTvGoodsName = null;
    target.mBillDetailSendPush = null;
    target.billDetailLayout = null;
  }
}
