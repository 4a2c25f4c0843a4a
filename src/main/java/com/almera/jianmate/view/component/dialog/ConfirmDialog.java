/*
 * Wraps AppCompat's AlertDialog for confirmations. Builder stores the settings and create applies
 * them to a new dialog on each call, so one Builder can make several dialogs; build is the same
 * call.
 */
package com.almera.jianmate.view.component.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

/**
 * The app's confirmation dialog: an optional title and icon, a message and up to two buttons,
 * made through {@link Builder}. A button without a listener just closes the dialog.
 */
public class ConfirmDialog extends AlertDialog {

    protected ConfirmDialog(@NonNull Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private int iconId;
        private boolean cancelable = true;
        private String positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private String negativeText;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setIcon(int iconId) {
            this.iconId = iconId;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public ConfirmDialog create() {
            ConfirmDialog dialog = new ConfirmDialog(context);
            // A null title leaves the dialog without one; an empty string is still set.
            if (title != null) {
                dialog.setTitle(title);
            }
            // Zero is treated as no icon.
            if (iconId != 0) {
                dialog.setIcon(iconId);
            }
            dialog.setMessage(message);
            dialog.setCancelable(cancelable);
            // One flag governs both the back key and taps outside the dialog; it defaults to true.
            dialog.setCanceledOnTouchOutside(cancelable);
            // A button is added only when its text is non-null; an empty string still adds it.
            if (positiveText != null) {
                // Without a listener the button gets one that dismisses the dialog, so a tap still
                // closes it.
                dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener != null ? positiveListener : (d, w) -> d.dismiss());
            }
            if (negativeText != null) {
                dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener != null ? negativeListener : (d, w) -> d.dismiss());
            }
            return dialog;
        }

        public ConfirmDialog build() {
            return create();
        }
    }
}
