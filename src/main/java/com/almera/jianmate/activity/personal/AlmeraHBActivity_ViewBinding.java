/*
 * Connects AlmeraHBActivity's view fields to its layout. The constructor looks up each id in the
 * source view and stores the result in the matching field, and unbind sets every field back to
 * null. Every lookup is required, so the constructor must run after the content view is set. The
 * quoted description names the field in the exception raised when an id is missing or has the
 * wrong type.
 */
package com.almera.jianmate.activity.personal;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;
import com.almera.jianmate.component.MenuView;
import com.almera.jianmate.component.SmartImageView;

public class AlmeraHBActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled. It is set to null on unbind, which marks the binding
     * as cleared.
     */
    private AlmeraHBActivity target;

    @UiThread
    public AlmeraHBActivity_ViewBinding(AlmeraHBActivity target, View source) {
        this.target = target;

        // Each typed lookup both finds the view and checks it against the given class before the
        // assignment.
        target.tvTotalBi = Utils.findRequiredViewAsType(source, R.id.tv_total_bi, "field 'tvTotalBi'", TextView.class);
        target.almeraExchange = Utils.findRequiredViewAsType(source, R.id.almera_exchange, "field 'almeraExchange'", TextView.class);
        target.rewardGive = Utils.findRequiredViewAsType(source, R.id.reward_give, "field 'rewardGive'", TextView.class);
        target.rewardInfo = Utils.findRequiredViewAsType(source, R.id.reward_info, "field 'rewardInfo'", TextView.class);
        target.rewardPersonal = Utils.findRequiredViewAsType(source, R.id.reward_personal, "field 'rewardPersonal'", TextView.class);
        target.layoutList = Utils.findRequiredViewAsType(source, R.id.layout_list, "field 'layoutList'", LinearLayout.class);
        target.mMenuView = Utils.findRequiredViewAsType(source, R.id.menu_view, "field 'mMenuView'", MenuView.class);
        // line and the shadow view are looked up as plain Views with no type check, because their
        // fields are declared as View.
        target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
        target.mTransactionDetails = Utils.findRequiredViewAsType(source, R.id.transaction_details, "field 'mTransactionDetails'", TextView.class);
        target.mRemainingMoneyDetail = Utils.findRequiredViewAsType(source, R.id.remaining_money_detail, "field 'mRemainingMoneyDetail'", TextView.class);
        target.almeraBiRefresh = Utils.findRequiredViewAsType(source, R.id.almera_bi_refresh, "field 'almeraBiRefresh'", TextView.class);
        target.almeraBiErCodeParent = Utils.findRequiredViewAsType(source, R.id.almera_bi_er_code_parent, "field 'almeraBiErCodeParent'", LinearLayout.class);
        target.almeraBiPayCodeOpenParent = Utils.findRequiredViewAsType(source, R.id.almera_bi_pay_code_open_parent, "field 'almeraBiPayCodeOpenParent'", FrameLayout.class);
        target.almeraBiPayCodeOpen = Utils.findRequiredViewAsType(source, R.id.almera_bi_pay_code_open, "field 'almeraBiPayCodeOpen'", ImageView.class);
        target.almeraBiPayCodeClose = Utils.findRequiredViewAsType(source, R.id.almera_bi_pay_code_close, "field 'almeraBiPayCodeClose'", ImageView.class);
        target.almeraBiHead = Utils.findRequiredViewAsType(source, R.id.almera_bi_head, "field 'almeraBiHead'", RelativeLayout.class);
        target.almeraBiBottom = Utils.findRequiredViewAsType(source, R.id.almera_bi_bottom, "field 'almeraBiBottom'", LinearLayout.class);
        target.almeraBiErCodeImg = Utils.findRequiredViewAsType(source, R.id.almera_bi_er_code_img, "field 'almeraBiErCodeImg'", SmartImageView.class);
        target.almeraBiPayCodeOpenShadow = Utils.findRequiredView(source, R.id.almera_bi_pay_code_open_shadow, "field 'almeraBiPayCodeOpenShadow'");
    }

    @Override
    @CallSuper
    public void unbind() {
        AlmeraHBActivity target = this.target;
        // A second unbind throws rather than passing silently; target is nulled before the fields,
        // so the binding counts as cleared from that point on.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the activity's view fields are null, so any code that touches them has to run
        // before unbind.
        target.tvTotalBi = null;
        target.almeraExchange = null;
        target.rewardGive = null;
        target.rewardInfo = null;
        target.rewardPersonal = null;
        target.layoutList = null;
        target.mMenuView = null;
        target.line = null;
        target.mTransactionDetails = null;
        target.mRemainingMoneyDetail = null;
        target.almeraBiRefresh = null;
        target.almeraBiErCodeParent = null;
        target.almeraBiPayCodeOpenParent = null;
        target.almeraBiPayCodeOpen = null;
        target.almeraBiPayCodeClose = null;
        target.almeraBiHead = null;
        target.almeraBiBottom = null;
        target.almeraBiErCodeImg = null;
        target.almeraBiPayCodeOpenShadow = null;
    }
}
