/*
 * Binds the address view of a BillConfirmActivity in the constructor and clears it in unbind.
 */
package com.almera.jianmate.view.activity.shopcar;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;
import com.almera.jianmate.view.component.AddressView;

public class BillConfirmActivity_ViewBinding implements Unbinder {
    private BillConfirmActivity target;

    @UiThread
    public BillConfirmActivity_ViewBinding(BillConfirmActivity target, View source) {
        this.target = target;

        // Required lookup: if source lacks bill_address or that view is not an AddressView,
        // binding fails with an error naming mBillAddress.
        target.mBillAddress = Utils.findRequiredViewAsType(source, R.id.bill_address, "field 'mBillAddress'", AddressView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BillConfirmActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBillAddress = null;
    }
}
