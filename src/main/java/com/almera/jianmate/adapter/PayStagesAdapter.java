/*
 * Lists instalment payment rows in one of two modes, fixed by which constructor was used. In
 * amount mode, each string amount gets a 1-based stage label. In transaction mode, paid records
 * show their pay time, and unpaid ones show a stage number offset by the plan's total stage count.
 * Each constructor leaves the other list as the empty list from its field initializer. That is why
 * getItemCount and onBindViewHolder agree on the mode even though they test the two lists in
 * opposite order.
 */
package com.almera.jianmate.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.almera.jianmate.R;
import com.almera.jianmate.component.DashedLineView;
import com.almera.jianmate.model.response.bill.DecorationInfo;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.IntentUtil;

import java.util.ArrayList;
import java.util.List;

public class PayStagesAdapter extends RecyclerView.Adapter<PayStagesAdapter.ViewHolder> {

    private List<String> stageAmounts = new ArrayList<>();
    private List<DecorationInfo.TransBean> transBeans = new ArrayList<>();
    /**
     * Total stages in the plan, which can exceed the number of listed transactions; used only to
     * number unpaid transaction rows.
     */
    private int stageCount;

    public PayStagesAdapter(List<String> stageAmounts) {
        this.stageAmounts = stageAmounts;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // 1-based stage number, so position 0 becomes stage 1.
        int i = position + 1;
        if (transBeans.size() > 0) {
            bindTransItem(holder, position, i);
        } else if (stageAmounts.size() > 0) {
            holder.titleView.setText("第" + i + "期支付:");
            holder.dashedLine.setVisibility(View.VISIBLE);
            holder.titleView.setTextColor(holder.titleView.getContext().getResources().getColor(R.color.fontSecondary666666));
            holder.amountView.setText("¥ " + stageAmounts.get(position));
        }

    }

    @Override
    public int getItemCount() {
        // Counts stageAmounts when it has entries, otherwise transBeans, matching the list that
        // onBindViewHolder draws from.
        if (stageAmounts.size() > 0) {
            return stageAmounts.size();
        } else {
            return transBeans.size();
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pay_stages, parent, false));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView titleView, amountView;
        DashedLineView dashedLine;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.pay_stage_count);
            amountView = itemView.findViewById(R.id.pay_stage_amount);
            dashedLine = itemView.findViewById(R.id.iv_dash);
        }
    }

    /**
     * Transaction-mode constructor; stageAmounts stays as the empty initializer list, which sends
     * binding to bindTransItem.
     */
    public PayStagesAdapter(List<DecorationInfo.TransBean> transBeans, int stageCount) {
        this.transBeans = transBeans;
        this.stageCount = stageCount;
    }

    private void bindTransItem(@NonNull ViewHolder holder, int position, int i) {
        holder.amountView.setText("¥ " + transBeans.get(position).price);

        // A non-empty pay_time marks a paid record. Its row shows the time in place of a stage
        // label and hides the dashed line.
        if (CheckUtil.isNotEmpty(transBeans.get(position).pay_time)) {
            holder.dashedLine.setVisibility(View.GONE);
            holder.titleView.setText(transBeans.get(position).pay_time);
            holder.titleView.setTextColor(holder.titleView.getContext().getResources().getColor(R.color.font55));
        } else {
            // stage number counted from the full stage total, not only the listed transactions
            int si = i + (stageCount - transBeans.size());
            // Example: with stageCount 6 and two listed transactions, position 0 gives i = 1 and
            // si = 1 + (6 - 2) = 5, and position 1 gives 6. The listed rows are therefore numbered
            // as the last stages.
            holder.titleView.setText("第" + IntentUtil.formatNumber(si) + "期支付:");
            holder.dashedLine.setVisibility(View.VISIBLE);
            holder.titleView.setTextColor(holder.titleView.getContext().getResources().getColor(R.color.fontSecondary666666));
            holder.dashedLine.setVisibility(View.VISIBLE);
        }
    }

}
