/*
 * Wires the view fields of AlmeraHBActivity to views looked up by id in a source view, and later
 * clears them. The constructor fills each field with a required lookup. unbind nulls the same
 * fields and the target reference, so a second unbind throws instead of running twice.
 */
package com.almera.jianmate.view.activity.personal;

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
import com.almera.jianmate.view.component.MenuView;
import com.almera.jianmate.view.component.SmartImageView;

public class AlmeraHBActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null here means the bindings are already
     * released.
     */
    private AlmeraHBActivity target;

    /**
     * Each required lookup raises an exception naming the field in its description string when the
     * id is absent, or when the view is not of the requested class.
     */
    @UiThread
    public AlmeraHBActivity_ViewBinding(AlmeraHBActivity target, View source) {
        this.target = target;

        target.tvTotalBi = Utils.findRequiredViewAsType(source, R.id.tv_total_bi, "field 'tvTotalBi'", TextView.class);
        target.almeraExchange = Utils.findRequiredViewAsType(source, R.id.almera_exchange, "field 'almeraExchange'", TextView.class);
        target.rewardInfo = Utils.findRequiredViewAsType(source, R.id.reward_info, "field 'rewardInfo'", TextView.class);
        target.layoutList = Utils.findRequiredViewAsType(source, R.id.layout_list, "field 'layoutList'", LinearLayout.class);
        target.mMenuView = Utils.findRequiredViewAsType(source, R.id.menu_view, "field 'mMenuView'", MenuView.class);
        // Looked up as a plain View because the field is declared as View; no type check applies.
        target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
        target.mTransactionDetails = Utils.findRequiredViewAsType(source, R.id.ChongZhi, "field 'mTransactionDetails'", TextView.class);
        target.mRemainingMoneyDetail = Utils.findRequiredViewAsType(source, R.id.remaining_money_detail, "field 'mRemainingMoneyDetail'", TextView.class);

        target.almeraBiRefresh = Utils.findRequiredViewAsType(source, R.id.almera_bi_refresh, "field 'almeraBiRefresh'", TextView.class);
        target.almeraBiErCodeParent = Utils.findRequiredViewAsType(source, R.id.almera_bi_er_code_parent, "field 'almeraBiErCodeParent'", LinearLayout.class);
        target.almeraBiPayCodeOpenParent = Utils.findRequiredViewAsType(source, R.id.almera_bi_pay_code_open_parent, "field 'almeraBiPayCodeOpenParent'", FrameLayout.class);
        target.almeraBiPayCodeOpen = Utils.findRequiredViewAsType(source, R.id.almera_bi_pay_code_open, "field 'almeraBiPayCodeOpen'", ImageView.class);
        target.almeraBiPayCodeClose = Utils.findRequiredViewAsType(source, R.id.almera_bi_pay_code_close, "field 'almeraBiPayCodeClose'", ImageView.class);
        target.almeraBiHead = Utils.findRequiredViewAsType(source, R.id.almera_bi_head, "field 'almeraBiHead'", RelativeLayout.class);
        target.almeraBiBottom = Utils.findRequiredViewAsType(source, R.id.almera_bi_bottom, "field 'almeraBiBottom'", LinearLayout.class);
        target.almeraBiErCodeImg = Utils.findRequiredViewAsType(source, R.id.almera_bi_er_code_img, "field 'almeraBiErCodeImg'", SmartImageView.class);
        // Also a plain View lookup, like line.
        target.almeraBiPayCodeOpenShadow = Utils.findRequiredView(source, R.id.almera_bi_pay_code_open_shadow, "field 'almeraBiPayCodeOpenShadow'");
    }

    /**
     * Subclasses overriding this must call super, so these fields are cleared as well.
     */
    @Override
    @CallSuper
    public void unbind() {
        AlmeraHBActivity target = this.target;
        // Guards against a second call, which would otherwise silently null fields that are
        // already null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so this instance is marked as released even though the local
        // copy is still used below.
        this.target = null;

        target.tvTotalBi = null;
        target.almeraExchange = null;
        target.rewardInfo = null;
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
