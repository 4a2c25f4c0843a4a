/*
 * Connects WithDrawResultActivity's three bound view fields by id when constructed and sets them
 * back to null in unbind; a missing or mistyped view makes the lookup throw.
 */
package com.almera.jianmate.activity.personal;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;

public class WithDrawResultActivity_ViewBinding implements Unbinder {
    private WithDrawResultActivity fr;

    public WithDrawResultActivity_ViewBinding(WithDrawResultActivity fragment, View view) {
        this.fr = fragment;
        fragment.withdrawCardnum = Utils.findRequiredViewAsType(view, R.id.withdraw_cardnum, "field 'withdrawCardnum'", TextView.class);
        fragment.withdrawPrice = Utils.findRequiredViewAsType(view, R.id.withdraw_price, "field 'withdrawPrice'", TextView.class);
        fragment.withdrawBtn = Utils.findRequiredViewAsType(view, R.id.withdraw_result_btn, "field 'withdrawBtn'", TextView.class);
    }

    @Override
    public void unbind() {
        WithDrawResultActivity target = this.fr;
        // A second unbind throws because the first one already cleared the held activity.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.fr = null;
        target.withdrawCardnum = null;
        target.withdrawPrice = null;
        target.withdrawBtn = null;
    }
}
