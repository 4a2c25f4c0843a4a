/*
 * Connects the three TextView fields of WithDrawResultActivity to their layout views and later
 * clears them: the constructor fills each field by id, and unbind sets them back to null.
 */
package com.almera.jianmate.view.activity.personal;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;

public class WithDrawResultActivity_ViewBinding implements Unbinder {
    private WithDrawResultActivity target;

    @UiThread
    public WithDrawResultActivity_ViewBinding(WithDrawResultActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the view is missing from source or is not a TextView,
        // and the given field name appears in the message.
        target.withdrawCardnum = Utils.findRequiredViewAsType(source, R.id.withdraw_cardnum, "field 'withdrawCardnum'", TextView.class);
        target.withdrawPrice = Utils.findRequiredViewAsType(source, R.id.withdraw_price, "field 'withdrawPrice'", TextView.class);
        target.withdrawBtn = Utils.findRequiredViewAsType(source, R.id.withdraw_btn, "field 'withdrawBtn'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WithDrawResultActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.withdrawCardnum = null;
        target.withdrawPrice = null;
        target.withdrawBtn = null;
    }
}
