/*
 * Shows a title-less notice that the account was destroyed, with a single button that closes it.
 */
package com.almera.jianmate.view.component.dialog.destroy_account;

import android.app.Activity;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.almera.jianmate.R;

public class DestroyAccountSuccessDialog extends AlertDialog {

    public DestroyAccountSuccessDialog(@NonNull Activity context) {
        super(context);
        initView(context);
    }

    private void initView(Activity context) {
        // The title feature is requested before setView and before show, because a window feature
        // cannot be added once content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(context, R.layout.dialog_destroy_account_success, null);
        setView(view);
        View tvConfirm = view.findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(v -> dismiss());
    }
}
