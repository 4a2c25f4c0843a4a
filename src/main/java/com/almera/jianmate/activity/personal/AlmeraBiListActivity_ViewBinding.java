/*
 * Fills the activity's six view fields in the constructor and clears them again in unbind, holding
 * the activity in target between the two.
 */
package com.almera.jianmate.activity.personal;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;

/**
 * Looks up the six TextViews of AlmeraBiListActivity by id. Each lookup fails at bind time if the
 * view is missing or is not a TextView.
 */
public class AlmeraBiListActivity_ViewBinding implements Unbinder {
    private AlmeraBiListActivity target;

    public AlmeraBiListActivity_ViewBinding(AlmeraBiListActivity target, View source) {
        this.target = target;

        target.tvTotalBi = Utils.findRequiredViewAsType(source, R.id.total_bi, "field 'tvTotalBi'", TextView.class);
        target.almeraExchange = Utils.findRequiredViewAsType(source, R.id.almera_exchange, "field 'almeraExchange'", TextView.class);
        target.rewardGive = Utils.findRequiredViewAsType(source, R.id.reward_give, "field 'rewardGive'", TextView.class);
        target.rewardWithdraw = Utils.findRequiredViewAsType(source, R.id.reward_withdraw, "field 'rewardWithdraw'", TextView.class);
        target.rewardInfo = Utils.findRequiredViewAsType(source, R.id.reward_hint_view, "field 'rewardInfo'", TextView.class);
        target.rewardPersonal = Utils.findRequiredViewAsType(source, R.id.reward_withdraw_personal, "field 'rewardPersonal'", TextView.class);
    }

    @Override
    public void unbind() {
        AlmeraBiListActivity target = this.target;
        // A second unbind finds target already null and throws, because target is cleared before
        // the fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // From here on the activity's view fields are null, so any later code that touches them
        // throws NullPointerException.
        target.tvTotalBi = null;
        target.almeraExchange = null;
        target.rewardGive = null;
        target.rewardWithdraw = null;
        target.rewardInfo = null;
        target.rewardPersonal = null;
    }
}
