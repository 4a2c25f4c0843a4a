/*
 * Opens a follow-up confirm dialog when the bank info dialog's button is pressed; its text and
 * cancelability depend on the fetched pay status, and PayConfirmListener handles its confirm
 * button by reading this listener's fields.
 */
package com.almera.jianmate.view.activity.designedBeat;

import android.content.DialogInterface;

import com.almera.jianmate.model.response.DecorationProject.BankResult;
import com.almera.jianmate.model.response.DecorationProject.DecorationProjectInfo;
import com.almera.jianmate.view.component.dialog.ConfirmDialog;

import java.util.List;

/**
 * Button listener of the bank info dialog: asks the user whether the transfer was made, or
 * tells that the platform is still confirming it. Its confirm button is handled by
 * {@link PayConfirmListener}.
 */
class BankConfirmListener implements DialogInterface.OnClickListener {
    /**
     * These fields are package-private because PayConfirmListener reads them to show the waiting
     * dialog and submit the transfer order.
     */
    final MyDecorateActivity activity;
    final BankResult result;
    final DecorationProjectInfo.PhaseDetail phase;
    final List phases;

    BankConfirmListener(MyDecorateActivity activity, BankResult result, DecorationProjectInfo.PhaseDetail phase, List phases) {
        this.activity = activity;
        this.result = result;
        this.phase = phase;
        this.phases = phases;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(activity);
        // A null status or any value other than "N" asks whether the transfer was made; "N" shows
        // the pending notice, which the back key cannot dismiss.
        if (result.pay_status == null || !"N".equals(result.pay_status)) {
            builder.setMessage("是否已经付款？");
        } else {
            builder.setMessage("平台款项确认中，请耐心等待。");
            builder.setCancelable(false);
        }
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("确定", new PayConfirmListener(this));
        builder.create().show();
        // The bank info dialog is closed only after the new dialog is already showing.
        dialog.dismiss();
    }
}
