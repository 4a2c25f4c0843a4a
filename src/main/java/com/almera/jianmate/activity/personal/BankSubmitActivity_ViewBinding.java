/*
 * Binds the four views of BankSubmitActivity, including the bank label, from the inflated layout
 * into its fields, and sets them to null on unbind. ButterKnife.bind in onCreate creates this
 * binding, so the activity's fields are set only after that call.
 */
package com.almera.jianmate.activity.personal;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;
import com.almera.jianmate.component.ClearEditText;
import com.almera.jianmate.component.SpaceEditText;

public class BankSubmitActivity_ViewBinding implements Unbinder {

    private BankSubmitActivity target;

    public BankSubmitActivity_ViewBinding(BankSubmitActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the layout or the view is not of the
        // requested type.
        target.bankNameEdit = Utils.findRequiredViewAsType(source, R.id.bank_submit_name_edit, "field 'bankNameEdit'", ClearEditText.class);
        target.bankNumberEdit = Utils.findRequiredViewAsType(source, R.id.bank_submit_number_edit, "field 'bankNumberEdit'", SpaceEditText.class);
        target.bankBtn = Utils.findRequiredViewAsType(source, R.id.bank_submit_btn, "field 'bankBtn'", TextView.class);
        target.bankName = Utils.findRequiredViewAsType(source, R.id.bank_submit_name, "field 'bankName'", TextView.class);
    }

    @Override
    public void unbind() {
        BankSubmitActivity target = this.target;
        // Calling unbind twice throws, because the first call cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bankNameEdit = null;
        target.bankNumberEdit = null;
        target.bankBtn = null;
        target.bankName = null;
    }
}
