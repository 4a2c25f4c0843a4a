/*
 * Runs when the cancel confirmation is accepted: it dismisses the dialog, then calls the adapter's
 * cancelAppointment with the position and appointment_id stored in the CancelClickListener it was
 * given.
 */
package com.almera.jianmate.view.adapter;

import android.content.DialogInterface;

class ConfirmCancelListener implements DialogInterface.OnClickListener {
    final CancelClickListener cancelClickListener;

    ConfirmCancelListener(CancelClickListener cancelClickListener) {
        this.cancelClickListener = cancelClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        cancelClickListener.adapter.cancelAppointment(cancelClickListener.position,
                cancelClickListener.appointment.appointment_id);
    }
}
