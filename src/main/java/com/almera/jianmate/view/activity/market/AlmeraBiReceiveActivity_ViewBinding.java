/*
 * Fills and clears the two view fields of AlmeraBiReceiveActivity. The constructor looks up each
 * field by id in the source view and checks it against the declared type. unbind clears target
 * before it nulls the fields, so a second call throws IllegalStateException instead of running
 * again.
 */
package com.almera.jianmate.view.activity.market;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;
import com.almera.jianmate.view.component.AlmeraBiView;

public class AlmeraBiReceiveActivity_ViewBinding implements Unbinder {
  private AlmeraBiReceiveActivity target;

  @UiThread
  public AlmeraBiReceiveActivity_ViewBinding(AlmeraBiReceiveActivity target, View source) {
    this.target = target;

    target.mBiReceiver = Utils.findRequiredViewAsType(source, R.id.bi_receiver, "field 'mBiReceiver'", AlmeraBiView.class);
    target.mBiConfirm = Utils.findRequiredViewAsType(source, R.id.bi_confirm, "field 'mBiConfirm'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlmeraBiReceiveActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBiReceiver = null;
    target.mBiConfirm = null;
  }
}
