/*
 * Binds the required bill_address view into the activity's mBillAddress when constructed; unbind
 * clears that field and its own target reference, so a second unbind throws IllegalStateException.
 */
package com.almera.jianmate.activity.shopcar;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;
import com.almera.jianmate.view.component.AddressView;

public class PreBillConfirmActivity_ViewBinding implements Unbinder {
    private PreBillConfirmActivity target;

    public PreBillConfirmActivity_ViewBinding(PreBillConfirmActivity target, View source) {
        this.target = target;

        target.mBillAddress = Utils.findRequiredViewAsType(source, R.id.bill_address, "field 'mBillAddress'", AddressView.class);
    }

    @Override
    public void unbind() {
        PreBillConfirmActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBillAddress = null;
    }
}
