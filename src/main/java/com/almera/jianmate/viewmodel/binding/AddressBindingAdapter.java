/*
 * Binding adapter that, once both bindAddress and hideLeftAndTopIcon are set, hands the address
 * and hide flag to AddressView.setAddressWithGps together with the hosting Activity.
 */
package com.almera.jianmate.viewmodel.binding;

import android.app.Activity;

import androidx.databinding.BindingAdapter;

import com.almera.jianmate.model.response.user.Address;
import com.almera.jianmate.view.component.AddressView;

/**地址的数据绑定
 */

public final class AddressBindingAdapter {
    @BindingAdapter(value = {"bindAddress", "hideLeftAndTopIcon"}, requireAll = true)
    public static void setAddress(AddressView view, Address.AddressBean address, boolean hide) {
        // Nothing happens unless the view's context is itself an Activity; a context wrapping an
        // Activity fails the instanceof check.
        if (view != null
                && view.getContext() != null
                && view.getContext() instanceof Activity) {
            Activity activity = (Activity) view.getContext();
            view.setAddressWithGps(activity, address, hide);
        }
    }
}
