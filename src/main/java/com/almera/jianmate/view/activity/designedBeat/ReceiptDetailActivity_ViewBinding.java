/*
 * Binds the five annotated views of ReceiptDetailActivity to their fields by id, and clears the
 * fields again on unbind.
 */
package com.almera.jianmate.view.activity.designedBeat;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;

public class ReceiptDetailActivity_ViewBinding implements Unbinder {
    private ReceiptDetailActivity target;

    @UiThread
    public ReceiptDetailActivity_ViewBinding(ReceiptDetailActivity target, View source) {
        this.target = target;

        // Each lookup throws with the quoted field name if the id is missing from the layout or
        // the view has another type.
        target.receiptTime = Utils.findRequiredViewAsType(source, R.id.receipt_time, "field 'receiptTime'", TextView.class);
        target.receiptUser = Utils.findRequiredViewAsType(source, R.id.receipt_user, "field 'receiptUser'", TextView.class);
        target.receiptDesign = Utils.findRequiredViewAsType(source, R.id.receipt_design, "field 'receiptDesign'", TextView.class);
        target.receiptManager = Utils.findRequiredViewAsType(source, R.id.receipt_manager, "field 'receiptManager'", TextView.class);
        target.receiptRecycler = Utils.findRequiredViewAsType(source, R.id.receipt_recycler, "field 'receiptRecycler'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReceiptDetailActivity target = this.target;
        // Because target is cleared on the first call, a second unbind throws instead of silently
        // passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to its views once they are unbound.
        target.receiptTime = null;
        target.receiptUser = null;
        target.receiptDesign = null;
        target.receiptManager = null;
        target.receiptRecycler = null;
    }
}
