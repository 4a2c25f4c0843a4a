/*
 * Binds each phase into a change-plan row that titles it by phase type, shows a price made only of
 * project prices, and shows merge and remark details. Phases in allPhases whose merge_phase_id
 * equals the row's phase_id are collected per row. They reveal the merge icon, add their
 * project_price to the total, and go to both listener callbacks. A row whose is_merge is 1 shows
 * the merge description in place of the pay button. Any other row shows the button, enabled only
 * for status "S".
 */
package com.almera.jianmate.view.adapter.decorate;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
public class PayPlanChangeAdapter extends BaseQuickAdapter<DecorationProjectInfo.PhaseDetail, BaseViewHolder> {
    /**
     * Optional; when it is null, taps on the icon and the button do nothing.
     */
    private PayPlanChangeActionListener listener;
    /**
     * Empty until setAllPhases is called. Every entry needs a non-null merge_phase_id, because
     * equals is called on it.
     */
    private List<DecorationProjectInfo.PhaseDetail> allPhases = new ArrayList<>();

    public PayPlanChangeAdapter(@Nullable List<DecorationProjectInfo.PhaseDetail> data) {
        super(R.layout.item_pay_plan_change, data);
    }

    @Override
    protected void convert(final BaseViewHolder holder, final DecorationProjectInfo.PhaseDetail item) {
        TextView titleView = holder.itemView.findViewById(R.id.praise_cash_view);
        TextView priceView = holder.itemView.findViewById(R.id.cash_price_view);
        TextView button_view = holder.itemView.findViewById(R.id.pay_button_view);
        TextView mergeView = holder.itemView.findViewById(R.id.description_view);
        TextView mergeTitle = holder.itemView.findViewById(R.id.title);

        TextView remarkView = holder.itemView.findViewById(R.id.tax_view);

        final ImageView mergeIcon = holder.itemView.findViewById(R.id.merge_iv);
        // Reset to GONE on each bind, so a recycled row shows the icon only when this phase has
        // merges.
        mergeIcon.setVisibility(View.GONE);
        // Captured by both click listeners, so a tap reports the merges found at this bind.
        final List<DecorationProjectInfo.PhaseDetail> mergePhase = new ArrayList<>();
        for (int j = 0; j < allPhases.size(); j++) {
            if (allPhases.get(j).merge_phase_id.equals(item.phase_id)) {
                mergeIcon.setVisibility(View.VISIBLE);
                mergePhase.add(allPhases.get(j));
            }
        }
        mergeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMergeClick(item, mergePhase);
                }
            }
        });
        LinearLayout linearLayout = holder.itemView.findViewById(R.id.duplicate_ll);

        // Appends (工程款）to the phase type name; a null type name shows as the word null in front of
        // it.
        titleView.setText(item.phase_type_name + "(工程款）");
        // Only project_price is counted here. For example, an own price of 800 plus merged phases
        // at 200 and 300 gives 1300元. Empty prices are skipped, and non-numeric text throws from
        // Double.parseDouble.
        double mergePrice = 0;
        if (CheckUtil.isNotEmptyList(mergePhase)) {
            for (int i = 0; i < mergePhase.size(); i++) {
                if (CheckUtil.isNotEmpty(mergePhase.get(i).project_price)) {
                    mergePrice += Double.parseDouble(mergePhase.get(i).project_price);
                }
            }
        }
        double totalPrice = mergePrice;
        if (CheckUtil.isNotEmpty(item.project_price)) {
            totalPrice += Double.parseDouble(item.project_price);
        }
        priceView.setText(JsonUtil.formatDouble(totalPrice) + "元");
        // The merge description is always set, but it is shown only when is_merge is 1.
        mergeView.setText("与" + item.merge_phase_name);
        button_view.setText(item.pay_status_name + "");

        // A row with is_merge 1 shows the merge title and description and hides the pay button;
        // any other value does the reverse.
        if (item.is_merge == 1) {
            mergeView.setVisibility(View.VISIBLE);
            mergeTitle.setVisibility(View.VISIBLE);
            button_view.setVisibility(View.GONE);
        } else {
            mergeView.setVisibility(View.GONE);
            mergeTitle.setVisibility(View.GONE);
            button_view.setVisibility(View.VISIBLE);
        }

        // The remark block is shown only for a non-empty remark and is collapsed with GONE
        // otherwise.
        if (CheckUtil.isNotEmpty(item.remark)) {
            remarkView.setText(item.remark);
            linearLayout.setVisibility(View.VISIBLE);
        } else {
            linearLayout.setVisibility(View.GONE);
        }


        // The button is opaque and enabled only for pay_status "S" and is dimmed to 0.3 and
        // disabled otherwise. Unlike PayPlanAdapter, earlier rows are not checked.
        if (CheckUtil.isNotEmpty(item.pay_status) && "S".equals(item.pay_status)) {
            holder.setAlpha(R.id.pay_button_view, 1.0f);
            button_view.setEnabled(true);
        } else {
            holder.setAlpha(R.id.pay_button_view, 0.3f);
            button_view.setEnabled(false);
        }

        button_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap reaches onPayClick only for status "S" and only when a listener is set.
                if (CheckUtil.isNotEmpty("item.pay_status") && "S".equals(item.pay_status)) {
                    if (listener != null) {
                        listener.onPayClick(item, mergePhase);
                    }
                }
            }
        });
    }

    /**
     * Keeps the given list by reference and does not refresh; set it before the rows bind.
     */
    public void setAllPhases(List<DecorationProjectInfo.PhaseDetail> phases) {
        this.allPhases = phases;
    }

    public void setListener(PayPlanChangeActionListener listener) {
        this.listener = listener;
    }

    public interface PayPlanChangeActionListener {
        void onMergeClick(DecorationProjectInfo.PhaseDetail item, List<DecorationProjectInfo.PhaseDetail> mergePhase);

        void onPayClick(DecorationProjectInfo.PhaseDetail item, List<DecorationProjectInfo.PhaseDetail> mergePhase);
    }
}
