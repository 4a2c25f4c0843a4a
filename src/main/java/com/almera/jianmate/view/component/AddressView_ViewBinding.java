/*
 * Binds and unbinds the seven view fields of AddressView. The constructor looks up each view by id
 * in the source view and assigns it to the target's field. unbind drops the target reference and
 * nulls those fields. Calling unbind a second time fails rather than passing silently.
 */
package com.almera.jianmate.view.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;

public class AddressView_ViewBinding implements Unbinder {
    private AddressView target;

    @UiThread
    public AddressView_ViewBinding(AddressView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has a different type. The
        // quoted field name is used in that error message.
        target.mBillNoAddress = Utils.findRequiredViewAsType(source, R.id.mBillNoAddress, "field 'mBillNoAddress'", TextView.class);
        target.mBillName = Utils.findRequiredViewAsType(source, R.id.mBillName, "field 'mBillName'", TextView.class);
        target.mBillItemAddress = Utils.findRequiredViewAsType(source, R.id.mBillItemAddress, "field 'mBillItemAddress'", TextView.class);
        target.mBillItemPhone = Utils.findRequiredViewAsType(source, R.id.mBillItemPhone, "field 'mBillItemPhone'", TextView.class);
        target.mBillAddressItem = Utils.findRequiredViewAsType(source, R.id.mBillAddressItem, "field 'mBillAddressItem'", RelativeLayout.class);
        target.mBillAddressItemGpsImage = Utils.findRequiredViewAsType(source, R.id.mBillAddressItemGpsImage, "field 'mBillAddressItemGpsImage'", ImageView.class);
        target.mLayoutItemAddress = Utils.findRequiredViewAsType(source, R.id.mLayoutItemAddress, "field 'mLayoutItemAddress'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddressView target = this.target;
        // A second unbind call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so any later call is detected as repeated.
        this.target = null;

        target.mBillNoAddress = null;
        target.mBillName = null;
        target.mBillItemAddress = null;
        target.mBillItemPhone = null;
        target.mBillAddressItem = null;
        target.mBillAddressItemGpsImage = null;
        target.mLayoutItemAddress = null;
    }
}
