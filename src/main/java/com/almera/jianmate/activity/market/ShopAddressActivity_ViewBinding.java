/*
 * Binds ShopAddressActivity's shopLv and shopContent to the shop_lv and shop_content views, and
 * clears them again on unbind.
 */
package com.almera.jianmate.activity.market;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;

public class ShopAddressActivity_ViewBinding implements Unbinder {
    private ShopAddressActivity target;

    @UiThread
    public ShopAddressActivity_ViewBinding(ShopAddressActivity target, View source) {
        this.target = target;

        // Each lookup finds the view by id in source and casts it to the given type; the quoted
        // field name is reported when the required view is absent.
        target.shopLv = Utils.findRequiredViewAsType(source, R.id.shop_lv, "field 'shopLv'", ListView.class);
        target.shopContent = Utils.findRequiredViewAsType(source, R.id.shop_content, "field 'shopContent'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShopAddressActivity target = this.target;
        // A second unbind throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.shopLv = null;
        target.shopContent = null;
    }
}
