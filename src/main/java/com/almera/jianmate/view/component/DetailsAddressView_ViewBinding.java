/*
 * Binds DetailsAddressView's eight views to its fields through ButterKnife. The constructor looks
 * each id up in source and stores the view in the target field, and unbind clears the fields and
 * forgets the target.
 */
package com.almera.jianmate.view.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;

public class DetailsAddressView_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which marks the bindings as cleared.
     */
    private DetailsAddressView target;

    @UiThread
    public DetailsAddressView_ViewBinding(DetailsAddressView target, View source) {
        this.target = target;

        // The description string names the field in the error ButterKnife raises when the view is
        // missing or of the wrong type.
        target.tvDaipay = Utils.findRequiredViewAsType(source, R.id.tv_daipay, "field 'tvDaipay'", TextView.class);
        target.state_img = Utils.findRequiredViewAsType(source, R.id.state_img, "field 'state_img'", ImageView.class);
        target.tvDaitime = Utils.findRequiredViewAsType(source, R.id.tv_daitime, "field 'tvDaitime'", TextView.class);
        target.mBillDetailPerson = Utils.findRequiredViewAsType(source, R.id.bill_detail_person, "field 'mBillDetailPerson'", TextView.class);
        target.mBillDetailPhone = Utils.findRequiredViewAsType(source, R.id.bill_detail_phone, "field 'mBillDetailPhone'", TextView.class);
        target.mBillDetailAddress = Utils.findRequiredViewAsType(source, R.id.bill_detail_address, "field 'mBillDetailAddress'", TextView.class);
        target.billDetailUserInfoLayout = Utils.findRequiredViewAsType(source, R.id.bill_detail_user_info_layout, "field 'billDetailUserInfoLayout'", RelativeLayout.class);
        target.mLayoutTop = Utils.findRequiredViewAsType(source, R.id.layout_top, "field 'mLayoutTop'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DetailsAddressView target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, and the local copy is used to null them.
        this.target = null;

        target.tvDaipay = null;
        target.state_img = null;
        target.tvDaitime = null;
        target.mBillDetailPerson = null;
        target.mBillDetailPhone = null;
        target.mBillDetailAddress = null;
        target.billDetailUserInfoLayout = null;
        target.mLayoutTop = null;
    }
}
