/*
 * ButterKnife view binder for BillListButtonView. The constructor finds the three footer text
 * views by id under the source view and stores them in the target's fields, and unbind clears
 * those fields.
 */
package com.almera.jianmate.view.component;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;

public class BillListButtonView_ViewBinding implements Unbinder {
    private BillListButtonView target;

    @UiThread
    public BillListButtonView_ViewBinding(BillListButtonView target, View source) {
        this.target = target;

        target.orderListItemQuickIcon = Utils.findRequiredViewAsType(source, R.id.order_list_item_quick_icon, "field 'orderListItemQuickIcon'", TextView.class);
        target.rightBtn = Utils.findRequiredViewAsType(source, R.id.right_btn, "field 'rightBtn'", TextView.class);
        target.leftBtn = Utils.findRequiredViewAsType(source, R.id.left_btn, "field 'leftBtn'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BillListButtonView target = this.target;
        // Unbind works only once: target is set to null on the first call, so a second call throws
        // IllegalStateException instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.orderListItemQuickIcon = null;
        target.rightBtn = null;
        target.leftBtn = null;
    }
}
