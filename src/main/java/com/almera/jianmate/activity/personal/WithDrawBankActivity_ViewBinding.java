/*
 * Connects WithDrawBankActivity's seven bound view fields to their views by id when constructed
 * and sets them all back to null in unbind. findRequiredViewAsType fails with an exception when an
 * id is missing from the view or has another type, so a layout without any of these ids fails at
 * bind time.
 */
package com.almera.jianmate.activity.personal;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;
import com.almera.jianmate.view.component.SpanTextView;

public class WithDrawBankActivity_ViewBinding implements Unbinder {
    private WithDrawBankActivity fr;

    /**
     * Each field is looked up under the given root view; the quoted name only labels the error
     * message.
     */
    public WithDrawBankActivity_ViewBinding(WithDrawBankActivity fragment, View view) {
        this.fr = fragment;
        fragment.withdrawBankTv = Utils.findRequiredViewAsType(view, R.id.withdraw_bank_tv, "field 'withdrawBankTv'", SpanTextView.class);
        fragment.withdrawAllMoney = Utils.findRequiredViewAsType(view, R.id.withdraw_all_money, "field 'withdrawAllMoney'", SpanTextView.class);
        fragment.withdrawBankFee = Utils.findRequiredViewAsType(view, R.id.withdraw_bank_fee, "field 'withdrawBankFee'", SpanTextView.class);
        fragment.withdrawExplan = Utils.findRequiredViewAsType(view, R.id.withdraw_explan, "field 'withdrawExplan'", TextView.class);
        fragment.withdrawBankCheck = Utils.findRequiredViewAsType(view, R.id.withdraw_bank_check, "field 'withdrawBankCheck'", TextView.class);
        fragment.withdrawBankDefalult = Utils.findRequiredViewAsType(view, R.id.withdraw_bank_defalult, "field 'withdrawBankDefalult'", FrameLayout.class);
        fragment.withdrawConfirmPayBtn = Utils.findRequiredViewAsType(view, R.id.withdraw_confirm_pay_btn, "field 'withdrawConfirmPayBtn'", TextView.class);
    }

    @Override
    public void unbind() {
        WithDrawBankActivity target = this.fr;
        // unbind works once: the first call drops the held activity, and a second call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.fr = null;
        target.withdrawBankTv = null;
        target.withdrawAllMoney = null;
        target.withdrawBankFee = null;
        target.withdrawExplan = null;
        target.withdrawBankCheck = null;
        target.withdrawBankDefalult = null;
        target.withdrawConfirmPayBtn = null;
    }
}
