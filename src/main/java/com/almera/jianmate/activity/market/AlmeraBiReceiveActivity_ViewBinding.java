/*
 * Assigns and clears the two view fields of AlmeraBiReceiveActivity, keyed by their layout ids.
 */
package com.almera.jianmate.activity.market;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;
import com.almera.jianmate.component.AlmeraBiView;

public class AlmeraBiReceiveActivity_ViewBinding implements Unbinder {
    private AlmeraBiReceiveActivity target;

    public AlmeraBiReceiveActivity_ViewBinding(AlmeraBiReceiveActivity target, View source) {
        this.target = target;

        // Each field gets the result of a lookup in source by its id, with the field's name passed
        // along as text.
        target.mBiReceiver = Utils.a(source, R.id.bi_receiver, "field 'mBiReceiver'", AlmeraBiView.class);
        target.mBiConfirm = Utils.a(source, R.id.bi_confirm, "field 'mBiConfirm'", Button.class);
    }

    @Override
    public void unbind() {
        AlmeraBiReceiveActivity target = this.target;
        // target is nulled right after this check, so a second unbind throws and the bindings are
        // cleared exactly once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mBiReceiver = null;
        target.mBiConfirm = null;
    }
}
