/*
 * Assigns DetailsAddressView's seven package-private view fields from its inflated layout by id
 * when ButterKnife binds it, and nulls them again on unbind.
 */
package com.almera.jianmate.component;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;

public class DetailsAddressView_ViewBinding implements Unbinder {
    private DetailsAddressView target;

    @UiThread
    public DetailsAddressView_ViewBinding(DetailsAddressView target, View source) {
        this.target = target;

        // Each lookup throws if its id is absent or the view has another type, naming the field in
        // the message, so renaming an id or changing a view class in the layout must be mirrored
        // here.
        target.tvDaipay = Utils.findRequiredViewAsType(source, R.id.tv_daipay, "field 'tvDaipay'", TextView.class);
        target.tvDaitime = Utils.findRequiredViewAsType(source, R.id.tv_daitime, "field 'tvDaitime'", TextView.class);
        target.mBillDetailPerson = Utils.findRequiredViewAsType(source, R.id.bill_detail_person, "field 'mBillDetailPerson'", TextView.class);
        target.mBillDetailPhone = Utils.findRequiredViewAsType(source, R.id.bill_detail_phone, "field 'mBillDetailPhone'", TextView.class);
        target.mBillDetailAddress = Utils.findRequiredViewAsType(source, R.id.bill_detail_address, "field 'mBillDetailAddress'", TextView.class);
        // The user-info block and top header are bound as RelativeLayout, matching the field types
        // declared in DetailsAddressView.
        target.billDetailUserInfoLayout = Utils.findRequiredViewAsType(source, R.id.bill_detail_user_info_layout, "field 'billDetailUserInfoLayout'", RelativeLayout.class);
        target.mLayoutTop = Utils.findRequiredViewAsType(source, R.id.layout_top, "field 'mLayoutTop'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DetailsAddressView target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Target is dropped before the fields are nulled, so the binding keeps no reference to the
        // view afterwards.
        this.target = null;

        target.tvDaipay = null;
        target.tvDaitime = null;
        target.mBillDetailPerson = null;
        target.mBillDetailPhone = null;
        target.mBillDetailAddress = null;
        target.billDetailUserInfoLayout = null;
        target.mLayoutTop = null;
    }
}
