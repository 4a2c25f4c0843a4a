package com.almera.jianmate.view.activity.designedBeat;

import android.content.DialogInterface;

/**
 * Confirm button of the "already paid?" dialog: unless the payment is already being confirmed,
 * shows the waiting notice and submits the phase as paid by transfer ("T").
 */
class PayConfirmListener implements DialogInterface.OnClickListener {
    final BankConfirmListener bankListener;

    PayConfirmListener(BankConfirmListener bankListener) {
        this.bankListener = bankListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Repeats the "N" check, so a payment already being confirmed is never submitted again
        // from this path.
        if (bankListener.result.pay_status == null || !"N".equals(bankListener.result.pay_status)) {
            bankListener.activity.showWaitingDialog();
            bankListener.activity.submitPayOrder(bankListener.phase, "T", bankListener.phases);
        }
    }
}
