/*
 * Shows a final confirmation before the account is destroyed. Confirming opens the
 * verification-code screen with the current user's phone number and the destroy-account screen's
 * class name, then closes this dialog. The other button only closes it.
 */
package com.almera.jianmate.view.component.dialog.destroy_account;

import android.app.Activity;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.view.activity.VerificationCodeActivity;
import com.almera.jianmate.view.activity.personal.DestroyAccountActivity;

public class DestroyAccountReconfirmDialog extends AlertDialog {

    public DestroyAccountReconfirmDialog(@NonNull Activity context) {
        super(context);
        // This is requested in the constructor, before the dialog is first shown, because window
        // features must be set before the dialog's content is installed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initView(context);
    }

    private void initView(Activity context) {
        View view = View.inflate(context, R.layout.dialog_destroy_account_reconfirm, null);
        setView(view);
        View confirmView = view.findViewById(R.id.dialog_destroy_confirm);
        View cancelView = view.findViewById(R.id.dialog_destroy_dismiss);
        confirmView.setOnClickListener(v -> {
            context.startActivity(VerificationCodeActivity.createIntent(context, MyApplication.getCurrentUser().phone, DestroyAccountActivity.className, ""));
            dismiss();
        });
        cancelView.setOnClickListener(v -> dismiss());
    }
}
