/*
 * Binds the bill_address view found under source to BillConfirmActivity's mBillAddress as an
 * AddressView. a() clears this once by nulling the field, and throws IllegalStateException if the
 * binding was already cleared.
 */
package com.almera.jianmate.activity.shopcar;

import android.view.View;

import butterknife.Unbinder;
import butterknife.a.a;

import com.almera.jianmate.R;
import com.almera.jianmate.component.AddressView;

public class BillConfirmActivity_ViewBinding implements Unbinder {
  private BillConfirmActivity target;

  public BillConfirmActivity_ViewBinding(BillConfirmActivity target, View source) {
    this.target = target;

    target.mBillAddress = a.a(source, R.id.bill_address, "field 'mBillAddress'", AddressView.class);
  }

  @Override
  public void a() {
    BillConfirmActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBillAddress = null;
  }
}
