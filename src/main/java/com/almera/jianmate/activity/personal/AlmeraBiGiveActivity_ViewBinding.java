/*
 * Connects AlmeraBiGiveActivity's annotated fields to the views of its inflated layout, and clears
 * them again. The constructor fetches each id through Utils.findRequiredViewAsType, which fails on
 * a missing or mistyped view. unbind nulls the stored target first, so only its first call
 * succeeds, and then clears every field.
 */
package com.almera.jianmate.activity.personal;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;
import com.almera.jianmate.view.component.ClearEditText;

public class AlmeraBiGiveActivity_ViewBinding implements Unbinder {
    private AlmeraBiGiveActivity target;

    public AlmeraBiGiveActivity_ViewBinding(AlmeraBiGiveActivity target, View source) {
        this.target = target;

        target.tvTotalBi = Utils.findRequiredViewAsType(source, R.id.total_bi, "field 'tvTotalBi'", TextView.class);
        target.almeraGivePhone = Utils.findRequiredViewAsType(source, R.id.almera_give_phone, "field 'almeraGivePhone'", ClearEditText.class);
        target.almeraGiveCode = Utils.findRequiredViewAsType(source, R.id.almera_give_code, "field 'almeraGiveCode'", EditText.class);
        target.getSmsCode = Utils.findRequiredViewAsType(source, R.id.almera_give_get_sms_code, "field 'getSmsCode'", TextView.class);
        target.getPhoneCode = Utils.findRequiredViewAsType(source, R.id.almera_give_get_phone_code, "field 'getPhoneCode'", TextView.class);
        target.almeraGiveBtn = Utils.findRequiredViewAsType(source, R.id.almera_give_btn, "field 'almeraGiveBtn'", TextView.class);
        target.almeraGiveHintView = Utils.findRequiredViewAsType(source, R.id.almera_give_hint_view, "field 'almeraGiveHintView'", TextView.class);
    }

    @Override
    public void unbind() {
        AlmeraBiGiveActivity target = this.target;
        // Repeated unbinding throws rather than nulling the fields a second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTotalBi = null;
        target.almeraGivePhone = null;
        target.almeraGiveCode = null;
        target.getSmsCode = null;
        target.getPhoneCode = null;
        target.almeraGiveBtn = null;
        target.almeraGiveHintView = null;
    }
}
