/*
 * Wires BillDetailPreSaleView's eight annotated fields to views found by id in the inflated
 * layout, and releases them again. The constructor looks up each id under source and casts it to
 * the field's type; findRequiredViewAsType throws when an id is missing or the type does not
 * match, naming the field in its message. unbind clears every field along with the stored target.
 */
package com.almera.jianmate.component;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;
import com.almera.jianmate.view.component.SpanTextView;

public class BillDetailPreSaleView_ViewBinding implements Unbinder {
    /**
     * Holds the view only between binding and unbind; null marks the bindings as cleared.
     */
    private BillDetailPreSaleView target;

    public BillDetailPreSaleView_ViewBinding(BillDetailPreSaleView target, View source) {
        this.target = target;

        // Assigns straight to the target's fields, which works because they are package-private
        // and this class shares their package.
        target.mPresalebillSteponetitle = Utils.findRequiredViewAsType(source, R.id.presalebill_stepone_unendtitle, "field 'mPresalebillSteponetitle'", SpanTextView.class);
        target.mPresalebillSteponeprice = Utils.findRequiredViewAsType(source, R.id.presalebill_stepone_unendprice, "field 'mPresalebillSteponeprice'", SpanTextView.class);
        target.mPresalebillSteponeLayout = Utils.findRequiredViewAsType(source, R.id.presalebill_stepone_unendLayout, "field 'mPresalebillSteponeLayout'", RelativeLayout.class);
        target.mPresalebillSteptwoLayout = Utils.findRequiredViewAsType(source, R.id.presalebill_steptwo_unendLayout, "field 'mPresalebillSteptwoLayout'", RelativeLayout.class);
        target.mPresalebillSteptwoTitle = Utils.findRequiredViewAsType(source, R.id.presalebill_steptwo_title, "field 'mPresalebillSteptwoTitle'", SpanTextView.class);
        target.mPresalebillSteptwoTime = Utils.findRequiredViewAsType(source, R.id.presalebill_steptwo_time, "field 'mPresalebillSteptwoTime'", TextView.class);
        target.mPresalebillSteptwoPrice = Utils.findRequiredViewAsType(source, R.id.presalebill_steptwo_price, "field 'mPresalebillSteptwoPrice'", SpanTextView.class);
        target.mPresalebillSteptwoStatusPrice = Utils.findRequiredViewAsType(source, R.id.presalebill_steptwo_status_price, "field 'mPresalebillSteptwoStatusPrice'", SpanTextView.class);
    }

    @Override
    public void unbind() {
        BillDetailPreSaleView target = this.target;
        // A second unbind finds target already null and throws IllegalStateException instead of
        // clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPresalebillSteponetitle = null;
        target.mPresalebillSteponeprice = null;
        target.mPresalebillSteponeLayout = null;
        target.mPresalebillSteptwoLayout = null;
        target.mPresalebillSteptwoTitle = null;
        target.mPresalebillSteptwoTime = null;
        target.mPresalebillSteptwoPrice = null;
        target.mPresalebillSteptwoStatusPrice = null;
    }
}
