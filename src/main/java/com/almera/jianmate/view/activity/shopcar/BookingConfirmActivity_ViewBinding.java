/*
 * Assigns the view with id booking_confirm_address to BookingConfirmActivity.mBillAddress and
 * clears it again on unbind, which is why that field cannot be private.
 */
package com.almera.jianmate.view.activity.shopcar;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;
import com.almera.jianmate.view.component.AddressView;

public class BookingConfirmActivity_ViewBinding implements Unbinder {
  private BookingConfirmActivity target;

  @UiThread
  public BookingConfirmActivity_ViewBinding(BookingConfirmActivity target, View source) {
    this.target = target;

    target.mBillAddress = Utils.findRequiredViewAsType(source, R.id.booking_confirm_address, "field 'mBillAddress'", AddressView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    BookingConfirmActivity target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBillAddress = null;
  }
}
