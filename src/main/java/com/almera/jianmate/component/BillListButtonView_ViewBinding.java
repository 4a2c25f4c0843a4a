/*
 * Connects BillListButtonView's package-private view fields to views in its inflated layout by id,
 * and clears them again on unbind.
 */
package com.almera.jianmate.component;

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

        // findRequiredViewAsType throws if an id is missing or of another view type, naming the
        // field, so layout ids and field types must stay in step.
        target.orderListItemQuickIcon = Utils.findRequiredViewAsType(source, R.id.order_list_item_quick_icon, "field 'orderListItemQuickIcon'", TextView.class);
        target.rightBtn = Utils.findRequiredViewAsType(source, R.id.right_btn, "field 'rightBtn'", TextView.class);
        target.leftBtn = Utils.findRequiredViewAsType(source, R.id.left_btn, "field 'leftBtn'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BillListButtonView target = this.target;
        // A second unbind throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.orderListItemQuickIcon = null;
        target.rightBtn = null;
        target.leftBtn = null;
    }
}
