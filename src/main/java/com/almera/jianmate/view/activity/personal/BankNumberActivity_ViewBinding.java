/*
 * Connects BankNumberActivity's three view fields to the views found under a given layout root,
 * and clears them again. The constructor looks each one up by id and expected type. unbind drops
 * its target reference before nulling the fields, so a second unbind call throws
 * IllegalStateException.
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

public class BankNumberActivity_ViewBinding implements Unbinder {
  private BankNumberActivity target;

  @UiThread
  public BankNumberActivity_ViewBinding(BankNumberActivity target, View source) {
    this.target = target;

    target.bankNameEdit = Utils.findRequiredViewAsType(source, R.id.bank_name_edit, "field 'bankNameEdit'", ClearEditText.class);
    target.bankNumberEdit = Utils.findRequiredViewAsType(source, R.id.bank_number_edit, "field 'bankNumberEdit'", SpaceEditText.class);
    target.bankConfirmPayBtn = Utils.findRequiredViewAsType(source, R.id.bank_confirm_pay_btn, "field 'bankConfirmPayBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BankNumberActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields makes any repeated unbind call fail at the guard
    // above.
    this.target = null;

    target.bankNameEdit = null;
    target.bankNumberEdit = null;
    target.bankConfirmPayBtn = null;
  }
}
