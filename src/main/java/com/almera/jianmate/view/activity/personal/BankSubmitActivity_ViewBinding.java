/*
 * Connects BankSubmitActivity's four view fields (the two inputs, the submit button and the bank
 * label) to views found under a given layout root, and clears them again. The constructor resolves
 * each view by id and expected type. unbind drops its target reference before nulling the fields,
 * so calling it twice throws IllegalStateException.
 */
package com.almera.jianmate.view.activity.personal;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;
import com.almera.jianmate.view.component.ClearEditText;
import com.almera.jianmate.view.component.SpaceEditText;

public class BankSubmitActivity_ViewBinding implements Unbinder {
  private BankSubmitActivity target;

  @UiThread
  public BankSubmitActivity_ViewBinding(BankSubmitActivity target, View source) {
    this.target = target;

    target.bankNameEdit = Utils.findRequiredViewAsType(source, R.id.bank_submit_name_edit, "field 'bankNameEdit'", ClearEditText.class);
    target.bankNumberEdit = Utils.findRequiredViewAsType(source, R.id.bank_submit_number_edit, "field 'bankNumberEdit'", SpaceEditText.class);
    target.bankBtn = Utils.findRequiredViewAsType(source, R.id.bank_submit_btn, "field 'bankBtn'", TextView.class);
    target.bankName = Utils.findRequiredViewAsType(source, R.id.bank_submit_name, "field 'bankName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BankSubmitActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any repeated call fail at the guard above; the fields are still
    // nulled through the local copy.
    this.target = null;

    target.bankNameEdit = null;
    target.bankNumberEdit = null;
    target.bankBtn = null;
    target.bankName = null;
  }
}
