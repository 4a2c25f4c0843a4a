/*
 * Binds seven views of the QuickBillConfirmActivity layout into its fields by id when constructed;
 * unbind nulls all of them along with its target reference, so unbinding twice throws
 * IllegalStateException.
 */
package com.almera.jianmate.view.activity.shopcar;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;
import com.almera.jianmate.view.component.AddressView;
import com.almera.jianmate.view.component.SpanTextView;

public class QuickBillConfirmActivity_ViewBinding implements Unbinder {
    private QuickBillConfirmActivity target;

    public QuickBillConfirmActivity_ViewBinding(QuickBillConfirmActivity target, View source) {
        this.target = target;

        // Each lookup is required: ButterKnife's findRequired methods throw IllegalStateException
        // naming the field when the id is missing from source.
        target.mBillAddress = Utils.findRequiredViewAsType(source, R.id.bill_address, "field 'mBillAddress'", AddressView.class);
        // mPhotoline is bound as a plain View with no type cast, while the other fields are cast
        // to their view classes.
        target.mPhotoline = Utils.findRequiredView(source, R.id.quickbill_photoline, "field 'mPhotoline'");
        target.mTotalprice = Utils.findRequiredViewAsType(source, R.id.bill_confirm_totalprice_view, "field 'mTotalprice'", TextView.class);
        target.mQuickbillCoupon = Utils.findRequiredViewAsType(source, R.id.bill_confirm_coupon_view, "field 'mQuickbillCoupon'", TextView.class);
        target.mQuickbillBooking = Utils.findRequiredViewAsType(source, R.id.bill_confirm_booking_view, "field 'mQuickbillBooking'", TextView.class);
        target.mQuickbillNowprice = Utils.findRequiredViewAsType(source, R.id.bill_confirm_nowprice_view, "field 'mQuickbillNowprice'", SpanTextView.class);
        target.priceTip = Utils.findRequiredViewAsType(source, R.id.bill_confirm_tip, "field 'priceTip'", TextView.class);
    }

    @Override
    public void unbind() {
        QuickBillConfirmActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so the check above rejects any later unbind.
        this.target = null;

        target.mBillAddress = null;
        target.mPhotoline = null;
        target.mTotalprice = null;
        target.mQuickbillCoupon = null;
        target.mQuickbillBooking = null;
        target.mQuickbillNowprice = null;
        target.priceTip = null;
    }
}
