/*
 * Negative-button handler of the delete dialog: keeps the item by putting its quantity back to
 * one.
 */
package com.almera.jianmate.view.component;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final DeleteConfirmListener owner;

    CancelClickListener(DeleteConfirmListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Both the model and the stepper are set, so the shown count matches detail.quantity.
        owner.detail.quantity = "1";
        owner.itemView.mSkuGoodNum.setSelCount("1");
    }
}
