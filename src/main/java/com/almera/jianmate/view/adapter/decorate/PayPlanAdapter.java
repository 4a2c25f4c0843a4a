/*
 * Binds each payment-plan phase into a row with its name, a summed price and a pay button. Phases
 * in allPhases whose merge_phase_id equals this row's phase_id count as merged into it. They
 * reveal the merge icon, add their project_price to the total, and are passed with the item to
 * both listener callbacks. The pay button is enabled for status "S" unless the check over earlier
 * rows sets canPay. Call setAllPhases before binding, or merges do not appear.
 */
package com.almera.jianmate.view.adapter.decorate;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.almera.jianmate.R;
import com.almera.jianmate.model.response.DecorationProject.DecorationProjectInfo;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 付款计划
 */
public class PayPlanAdapter extends BaseQuickAdapter<DecorationProjectInfo.PhaseDetail, BaseViewHolder> {
    /**
     * Receives taps on the merge icon and the pay button; when it is null, those taps do nothing.
     */
    private PayPlanActionListener listener;
    /**
     * Starts empty, so the merge loop runs zero times until setAllPhases supplies the list. Every
     * entry needs a non-null merge_phase_id, because equals is called on it.
     */
    private List<DecorationProjectInfo.PhaseDetail> allPhases = new ArrayList<>();


    public PayPlanAdapter(@Nullable List<DecorationProjectInfo.PhaseDetail> data) {
        super(R.layout.item_pay_plan, data);
    }

    @Override
    protected void convert(final BaseViewHolder holder, final DecorationProjectInfo.PhaseDetail item) {
        holder.setText(R.id.pay_plan_name_view, item.name + "");
        TextView pay_button_view = holder.itemView.findViewById(R.id.pay_button_view);
        final ImageView mergeView = holder.itemView.findViewById(R.id.merge_iv);
        // Hidden by default and shown only when at least one merged phase is found, since a
        // recycled row may still have it visible.
        mergeView.setVisibility(View.GONE);
        // Built fresh on each bind and captured by both click listeners, so a tap reports the
        // merges found at the last bind.
        final List<DecorationProjectInfo.PhaseDetail> mergePhase = new ArrayList<>();
        for (int j = 0; j < allPhases.size(); j++) {
            if (allPhases.get(j).merge_phase_id.equals(item.phase_id)) {
                mergeView.setVisibility(View.VISIBLE);
                mergePhase.add(allPhases.get(j));
            }
        }
        mergeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMergeClick(item, mergePhase);
                }
            }
        });
        // The total is this phase's project, design and material prices plus only the
        // project_price of each merged phase. For example, 1000, 200 and 300 with one merged phase
        // at 500 gives 2000元. Empty fields are skipped, and non-numeric text throws
        // NumberFormatException from Double.parseDouble.
        double totalPrice = 0;
        if (CheckUtil.isNotEmpty(item.project_price)) {
            totalPrice += Double.parseDouble(item.project_price);
        }
        if (CheckUtil.isNotEmpty(item.design_price)) {
            totalPrice += Double.parseDouble(item.design_price);
        }
        if (CheckUtil.isNotEmpty(item.material_price)) {
            totalPrice += Double.parseDouble(item.material_price);
        }
        if (CheckUtil.isNotEmptyList(mergePhase)) {
            for (int i = 0; i < mergePhase.size(); i++) {
                if (CheckUtil.isNotEmpty(mergePhase.get(i).project_price)) {
                    double mergePrice = Double.parseDouble(mergePhase.get(i).project_price);
                    totalPrice += mergePrice;
                }
            }
        }
        holder.setText(R.id.pay_plan_price_view, JsonUtil.formatDouble(totalPrice) + "元");
        holder.setText(R.id.pay_button_view, item.pay_status_name + "");
        // The block after the loop sets this alpha and enabled state again.
        if (CheckUtil.isNotEmpty(item.pay_status) && "S".equals(item.pay_status)) {
            holder.setAlpha(R.id.pay_button_view, 1.0f);
            pay_button_view.setEnabled(true);
        } else {
            holder.setAlpha(R.id.pay_button_view, 0.3f);
            pay_button_view.setEnabled(false);
        }

        // canPay turns true when this item's pay_status is non-empty and any earlier row in
        // getData() has pay_status "S". The button is then dimmed to 0.3 and disabled. Example:
        // with two rows both at S, row 0 stays enabled and row 1 is disabled.
        boolean canPay = false;
        for (int i = 0; i < holder.getAdapterPosition(); i++) {
            if (CheckUtil.isNotEmpty(item.pay_status) && "S".equals(getData().get(i).pay_status)) {
                canPay = true;
            }
        }

        if (canPay || !"S".equals(item.pay_status)) {
            holder.setAlpha(R.id.pay_button_view, 0.3f);
            pay_button_view.setEnabled(false);
        } else {
            holder.setAlpha(R.id.pay_button_view, 1f);
            pay_button_view.setEnabled(true);
        }

        pay_button_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls onPayClick only when the item's pay_status is "S" and a listener is set.
                if (CheckUtil.isNotEmpty("item.pay_status") && "S".equals(item.pay_status)) {
                    if (listener != null) {
                        listener.onPayClick(item, mergePhase);
                    }
                }
            }
        });
    }

    /**
     * Keeps the given list by reference without refreshing; set it before the rows bind.
     */
    public void setAllPhases(List<DecorationProjectInfo.PhaseDetail> phases) {
        this.allPhases = phases;
    }

    public void setListener(PayPlanActionListener listener) {
        this.listener = listener;
    }

    public interface PayPlanActionListener {
        void onMergeClick(DecorationProjectInfo.PhaseDetail item, List<DecorationProjectInfo.PhaseDetail> mergePhase);

        void onPayClick(DecorationProjectInfo.PhaseDetail item, List<DecorationProjectInfo.PhaseDetail> mergePhase);
    }
}
