/*
 * Handles a tap on a row's cancel button by asking for confirmation in a ConfirmDialog built on
 * the adapter's activity. It keeps the adapter, position and appointment from the bind that
 * created it. The negative button only dismisses the dialog. The positive button hands this
 * listener to ConfirmCancelListener, which reads those fields to issue the cancel.
 */
package com.almera.jianmate.view.adapter;

import android.content.DialogInterface;
import android.view.View;

import com.almera.jianmate.model.response.DecorationProject.AppointmentResult;
import com.almera.jianmate.view.component.dialog.ConfirmDialog;

class CancelClickListener implements View.OnClickListener {
    final int position;
    final AppointmentAdapter adapter;

    final AppointmentResult.Appointment appointment;

    CancelClickListener(AppointmentAdapter adapter, int position, AppointmentResult.Appointment appointment) {
        this.adapter = adapter;
        this.position = position;
        this.appointment = appointment;
    }

    @Override
    public void onClick(View v) {
        final ConfirmDialog.Builder builder = new ConfirmDialog.Builder(adapter.activity);
        builder.setMessage("是否取消预约？");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("确定", new ConfirmCancelListener(this));
        builder.create().show();
    }
}
