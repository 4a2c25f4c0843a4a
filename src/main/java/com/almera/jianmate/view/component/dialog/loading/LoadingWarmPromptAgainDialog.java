/*
 * Second prompt, shown after the first privacy notice is declined. Its open button runs the
 * caller's listener. The cancel button, or a cancel such as Back, closes the dialog and finishes
 * the activity it was built with. Touches outside are ignored, so one of these paths must be
 * taken.
 */
package com.almera.jianmate.view.component.dialog.loading;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.almera.jianmate.R;

public class LoadingWarmPromptAgainDialog extends AlertDialog {
    private final Activity activity;

    public LoadingWarmPromptAgainDialog(@NonNull Activity context, View.OnClickListener onClickListener) {
        super(context);
        this.activity = context;
        initView(onClickListener);
    }

    private void initView(View.OnClickListener onClickListener) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setOnCancelListener(dialogInterface -> {
            dialogInterface.dismiss();
            activity.finish();
        });
        // The layout is inflated with a null parent and attachToRoot set to false. Its root is
        // handed to setView unattached, and the dialog then supplies the parent.
        @SuppressLint("InflateParams") View view = LayoutInflater.from(activity).inflate(R.layout.dialog_loading_warm_prompt_again, null, false);
        setView(view);
        TextView tvCancel = view.findViewById(R.id.iv_cancel);
        // This dismisses the dialog, then finishes the activity.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                activity.finish();
            }
        });
        TextView tvOpen = view.findViewById(R.id.tv_open);
        tvOpen.setOnClickListener(onClickListener);
    }
}
