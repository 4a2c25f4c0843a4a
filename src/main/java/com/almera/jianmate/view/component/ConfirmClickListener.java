/*
 * Positive-button handler of the delete dialog: sets the item's quantity to zero and hands it to
 * the row's remove listener.
 */
package com.almera.jianmate.view.component;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final DeleteConfirmListener owner;

    ConfirmClickListener(DeleteConfirmListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With no remove listener the click does nothing, and the quantity stays as it was.
        if (owner.itemView.removeListener != null) {
            owner.detail.quantity = "0";
            owner.itemView.mSkuGoodNum.setSelCount("0");
            owner.itemView.removeListener.onRemove(owner.detail);
        }
    }
}
