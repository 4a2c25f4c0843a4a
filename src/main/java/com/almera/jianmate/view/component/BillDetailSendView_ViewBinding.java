/*
 * Binds the child views that BillDetailSendView declares with @BindView, looking each up by id in
 * the inflated layout. ButterKnife.bind finds this class by the target's class name plus
 * _ViewBinding and runs its constructor. unbind clears the fields once; a second call throws.
 */
package com.almera.jianmate.view.component;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;

/**
 * The target is kept only so unbind can reach it; null means the fields have already been
 * released.
 */
public class BillDetailSendView_ViewBinding implements Unbinder {
    private BillDetailSendView target;

    @UiThread
    public BillDetailSendView_ViewBinding(BillDetailSendView target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or its view is not the requested class. So the
        // bill_detail_send_layout must contain all six ids with matching types, including the
        // SpanTextView.
        target.mBillDetailTvsendway = Utils.findRequiredViewAsType(source, R.id.bill_detail_send_way, "field 'mBillDetailTvsendway'", TextView.class);
        target.mBillDetailTvexpress = Utils.findRequiredViewAsType(source, R.id.bill_detail_send_company, "field 'mBillDetailTvexpress'", SpanTextView.class);
        target.mBillDetailTvGoodsTime = Utils.findRequiredViewAsType(source, R.id.bill_detail_send_time, "field 'mBillDetailTvGoodsTime'", TextView.class);
        target.mBillDetailTvGoodsName = Utils.findRequiredViewAsType(source, R.id.bill_detail_send_name, "field 'mBillDetailTvGoodsName'", TextView.class);
        target.mBillDetailSendPush = Utils.findRequiredViewAsType(source, R.id.bill_detail_send_push, "field 'mBillDetailSendPush'", TextView.class);
        target.billDetailLayout = Utils.findRequiredViewAsType(source, R.id.bill_detail_send_layout, "field 'billDetailLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BillDetailSendView target = this.target;
        // Guards against a second unbind by checking the target cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the target's bound fields are null again, and BillDetailSendView.setData
        // would treat the layout as not inflated and call init.
        target.mBillDetailTvsendway = null;
        target.mBillDetailTvexpress = null;
        target.mBillDetailTvGoodsTime = null;
        target.mBillDetailTvGoodsName = null;
        target.mBillDetailSendPush = null;
        target.billDetailLayout = null;
    }
}
