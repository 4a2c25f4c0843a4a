package com.almera.jianmate.view.activity.designedBeat;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Binds the list, the refresh layout and the two price views of PaymentRequestActivity by id. It
 * fails with the quoted field description if a view is missing or of the wrong type. unbind nulls
 * the fields and may run only once, because a second call finds target already cleared and throws.
 */
public class PaymentRequestActivity_ViewBinding implements Unbinder {
  private PaymentRequestActivity target;

  @UiThread
  public PaymentRequestActivity_ViewBinding(PaymentRequestActivity target, View source) {
    this.target = target;

    target.requestList = Utils.findRequiredViewAsType(source, R.id.request_list, "field 'requestList'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    target.noCheckMaterialPrice = Utils.findRequiredViewAsType(source, R.id.no_check_material_price, "field 'noCheckMaterialPrice'", TextView.class);
    target.checkMaterialPrice = Utils.findRequiredViewAsType(source, R.id.check_material_price, "field 'checkMaterialPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentRequestActivity target = this.target;
    // target is cleared just below, so calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.requestList = null;
    target.refresh = null;
    target.noCheckMaterialPrice = null;
    target.checkMaterialPrice = null;
  }
}
