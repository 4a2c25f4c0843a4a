/*
 * Binds the three views of BankNumberActivity from the inflated layout by id into its
 * package-visible fields, and clears them again on unbind. The constructor runs when
 * ButterKnife.bind is called, so the fields are usable only after that call and until unbind.
 */
package com.almera.jianmate.activity.personal;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;
import com.almera.jianmate.component.ClearEditText;
import com.almera.jianmate.component.SpaceEditText;

public class BankNumberActivity_ViewBinding implements Unbinder {

    private BankNumberActivity target;

    public BankNumberActivity_ViewBinding(BankNumberActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the field if the id is absent or the
        // view has another type.
        target.bankNameEdit = Utils.findRequiredViewAsType(source, R.id.bank_name_edit, "field 'bankNameEdit'", ClearEditText.class);
        target.bankNumberEdit = Utils.findRequiredViewAsType(source, R.id.bank_number_edit, "field 'bankNumberEdit'", SpaceEditText.class);
        target.bankConfirmPayBtn = Utils.findRequiredViewAsType(source, R.id.bank_confirm_pay_btn, "field 'bankConfirmPayBtn'", TextView.class);
    }

    @Override
    public void unbind() {
        BankNumberActivity target = this.target;
        // A second unbind call throws, because the first call already set the target reference to
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bankNameEdit = null;
        target.bankNumberEdit = null;
        target.bankConfirmPayBtn = null;
    }
}
