/*
 * Binds the activity's mBillAddress to the bill_address view and clears it on unbind.
 */
package com.almera.jianmate.activity.shopcar;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;
import com.almera.jianmate.component.AddressView;

public class BookingConfirmActivity_ViewBinding implements Unbinder {
  private BookingConfirmActivity target;

  public BookingConfirmActivity_ViewBinding(BookingConfirmActivity target, View source) {
    this.target = target;

    // Fails if the layout has no bill_address view of type AddressView.
    target.mBillAddress = Utils.findRequiredViewAsType(source, R.id.bill_address, "field 'mBillAddress'", AddressView.class);
  }

  @Override
  public void unbind() {
    BookingConfirmActivity target = this.target;
    // A second unbind call throws, because the target reference is cleared after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBillAddress = null;
  }
}
