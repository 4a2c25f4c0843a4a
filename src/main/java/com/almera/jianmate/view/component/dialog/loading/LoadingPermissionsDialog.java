/*
 * Explains the permissions the app needs, in a dialog whose one button runs a listener supplied by
 * the caller. The constructor is protected, so only code in this package or a subclass can create
 * the dialog. Cancelling it, for example with Back, closes it and finishes the owning activity.
 */
package com.almera.jianmate.view.component.dialog.loading;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.almera.jianmate.R;

public class LoadingPermissionsDialog extends AlertDialog {
    private final Activity activity;

    protected LoadingPermissionsDialog(@NonNull Activity context, View.OnClickListener onClickListener) {
        super(context);
        this.activity = context;
        initView(onClickListener);
    }

    private void initView(View.OnClickListener onClickListener) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touches outside the dialog are ignored. Leaving without pressing the button therefore
        // means a cancel, which the listener below turns into finishing the activity.
        setCanceledOnTouchOutside(false);
        setOnCancelListener(dialogInterface -> {
            dialogInterface.dismiss();
            activity.finish();
        });
        @SuppressLint("InflateParams") View view = View.inflate(getContext(), R.layout.dialog_loading_permission, null);
        setView(view);
        TextView tvPermit = view.findViewById(R.id.tv_permit);
        tvPermit.setOnClickListener(onClickListener);
    }
}
