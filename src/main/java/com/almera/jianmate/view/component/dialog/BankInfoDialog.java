/*
 * Builds a dialog showing a bank account's details with up to two buttons. The Builder only stores
 * values; create inflates the layout, fills the text views, decides which views show, wires the
 * buttons to the stored listeners and sets the content last. The constructor is private, so the
 * dialog is made only through create, always with the transparent dialog style.
 */
package com.almera.jianmate.view.component.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.almera.jianmate.R;

/**
 * Shows the bank account a phase payment is transferred to (bank, number, account name, remark).
 * The positive button carries the pay state's text; an empty text hides it. The negative button
 * closes the dialog.
 */
public class BankInfoDialog extends Dialog {

    private BankInfoDialog(Activity activity) {
        super(activity, R.style.DialogTransparentStyle);
    }

    public static class Builder {
        private final Activity activity;
        private String bankName;
        private String bankNumber;
        private String bankAccount;
        private String remark;
        private boolean resubmit;
        private String positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private String negativeText;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setBankName(String bankName) {
            this.bankName = bankName;
            return this;
        }

        public Builder setBankNumber(String bankNumber) {
            this.bankNumber = bankNumber;
            return this;
        }

        public Builder setBankAccount(String bankAccount) {
            this.bankAccount = bankAccount;
            return this;
        }

        public Builder setRemark(String remark) {
            this.remark = remark;
            return this;
        }

        /** Marks a payment the platform sent back: the remark then tells why. */
        public Builder setResubmit(boolean resubmit) {
            this.resubmit = resubmit;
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

        public BankInfoDialog create() {
            final BankInfoDialog dialog = new BankInfoDialog(activity);
            // Inflated with no parent, so layout params on the layout's root are not applied by
            // the inflater.
            View view = LayoutInflater.from(activity).inflate(R.layout.dialog_bank_info, null);
            ((TextView) view.findViewById(R.id.bank_info_name)).setText(bankName);
            ((TextView) view.findViewById(R.id.bank_info_number)).setText(bankNumber);
            ((TextView) view.findViewById(R.id.bank_info_account)).setText(bankAccount);
            TextView remarkView = view.findViewById(R.id.bank_info_remark);
            remarkView.setText(remark);
            // Hidden only when the remark is empty and the payment is not a resubmission; with
            // resubmit set, the view shows even with no remark.
            remarkView.setVisibility(TextUtils.isEmpty(remark) && !resubmit ? View.GONE : View.VISIBLE);
            TextView positive = view.findViewById(R.id.bank_info_positive);
            // Null or empty text removes the positive button, and then no click listener is wired
            // to it.
            if (TextUtils.isEmpty(positiveText)) {
                positive.setVisibility(View.GONE);
            } else {
                positive.setText(positiveText);
                positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A given listener receives the dialog and BUTTON_POSITIVE and must
                        // dismiss it itself; only without a listener does the tap close the
                        // dialog.
                        if (positiveListener != null) {
                            positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
            }
            TextView negative = view.findViewById(R.id.bank_info_negative);
            // The negative button always shows; with no text it keeps whatever text the layout
            // gives it.
            if (!TextUtils.isEmpty(negativeText)) {
                negative.setText(negativeText);
            }
            negative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // As with the positive button, a listener replaces the default dismiss.
                    if (negativeListener != null) {
                        negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            // Comes after all wiring; the click listeners hold the final dialog reference created
            // at the start of create.
            dialog.setContentView(view);
            return dialog;
        }
    }
}
