/*
 * Connects PaymentDetailActivity's annotated fields and its click handler to the views under a
 * given root, and undoes this on unbind. The constructor looks up each required view by id and
 * fails with the quoted field description if a view is missing or of the wrong type. It wires
 * hasError and sure_to_pay to onViewClicked through a debouncing listener. The two clickable views
 * are kept so unbind can detach their listeners. unbind nulls every bound field and may run only
 * once; a second call throws.
 */
package com.almera.jianmate.view.activity.designedBeat;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almera.jianmate.R;

public class PaymentDetailActivity_ViewBinding implements Unbinder {
  private PaymentDetailActivity target;

  /**
   * Holds the sure_to_pay view so unbind can clear its click listener.
   */
  private View view2131298537;

  /**
   * Holds the hasError view for the same reason.
   */
  private View view2131297270;

  @UiThread
  public PaymentDetailActivity_ViewBinding(final PaymentDetailActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.hasError, "field 'hasError' and method 'onViewClicked'");
    target.hasError = Utils.castView(view, R.id.hasError, "field 'hasError'", TextView.class);
    view2131297270 = view;
    // The debouncing listener drops rapid repeated taps before they reach onViewClicked, so the
    // handler sees one click at a time.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sure_to_pay, "field 'sureToPay' and method 'onViewClicked'");
    target.sureToPay = Utils.castView(view, R.id.sure_to_pay, "field 'sureToPay'", TextView.class);
    view2131298537 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.paymentMail = Utils.findRequiredViewAsType(source, R.id.payment_mail, "field 'paymentMail'", TextView.class);
    target.paymentShop = Utils.findRequiredViewAsType(source, R.id.payment_shop, "field 'paymentShop'", TextView.class);
    target.paymentPrice = Utils.findRequiredViewAsType(source, R.id.payment_price, "field 'paymentPrice'", TextView.class);
    target.paymentRemark = Utils.findRequiredViewAsType(source, R.id.payment_remark, "field 'paymentRemark'", TextView.class);
    target.layoutLogPlan = Utils.findRequiredViewAsType(source, R.id.layout_log_plan, "field 'layoutLogPlan'", LinearLayout.class);
    target.recyclerAuditLogging = Utils.findRequiredViewAsType(source, R.id.recycler_audit_logging, "field 'recyclerAuditLogging'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentDetailActivity target = this.target;
    // target is cleared just below, so a second unbind reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hasError = null;
    target.sureToPay = null;
    target.paymentMail = null;
    target.paymentShop = null;
    target.paymentPrice = null;
    target.paymentRemark = null;
    target.layoutLogPlan = null;
    target.recyclerAuditLogging = null;

    // Detaching the listeners stops the views from keeping a reference to the activity after
    // unbind.
    view2131297270.setOnClickListener(null);
    view2131297270 = null;
    view2131298537.setOnClickListener(null);
    view2131298537 = null;
  }
}
