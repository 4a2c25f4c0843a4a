/*
 * Lists payment-stage rows, each with a title, a price and a dashed line. Data comes from either a
 * plain list of stage prices or a list of transaction records; the shown constructor sets the
 * prices and starts transList empty. getItemCount prefers the price list when it is non-empty,
 * while binding prefers transactions when there are any. Paid transactions are titled with their
 * pay time, and unpaid ones with a stage number passed through AppHelper.toChineseNumeral.
 */
package com.almera.jianmate.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.almera.jianmate.R;
import com.almera.jianmate.model.response.bill.DecorationInfo;
import com.almera.jianmate.util.AppHelper;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.view.component.DashedLineView;

import java.util.List;

public class PayStagesAdapter extends RecyclerView.Adapter<PayStagesAdapter.ViewHolder> {

    /**
     * Transaction records; when non-empty they take over binding from stagePrices.
     */
    private List<DecorationInfo.TransBean> transList;
    private List<String> stagePrices;
    /**
     * Total stage count, used to offset the stage numbers of unpaid records.
     */
    private int stageCount;

    /** Stage amounts only (a plan before any payment): rows "第N期支付: ¥ amount". */
    public PayStagesAdapter(List<String> stagePrices) {
        this.stagePrices = stagePrices;
        this.transList = new java.util.ArrayList<>();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pay_stage, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Stage numbers are 1-based: position 0 is stage 1.
        int stageNum = position + 1;
        if (transList.size() > 0) {
            bindStage(holder, position, stageNum);
        } else if (stagePrices.size() > 0) {
            // Price-only rows use the plain decimal number; position 2 gives "第3期支付:".
            holder.titleView.setText("第" + stageNum + "期支付:");
            holder.dashLine.setVisibility(View.VISIBLE);
            holder.titleView.setTextColor(holder.titleView.getContext().getResources().getColor(R.color.color_text_light));
            holder.priceView.setText("¥ " + stagePrices.get(position));
        }
    }

    private void bindStage(@NonNull ViewHolder holder, int position, int stageNum) {
        holder.priceView.setText("¥ " + transList.get(position).price);
        if (CheckUtil.isNotEmpty(transList.get(position).pay_time)) {
            holder.dashLine.setVisibility(View.GONE);
            holder.titleView.setText(transList.get(position).pay_time);
            holder.titleView.setTextColor(holder.titleView.getContext().getResources().getColor(R.color.color_text_gray666));
        } else {
            // The unpaid stage number is shifted by the stages missing from transList: with
            // stageCount 6 and 4 records, position 0 becomes 1 + 6 - 4 = 3.
            stageNum += stageCount - transList.size();
            holder.titleView.setText("第" + AppHelper.toChineseNumeral(stageNum) + "期支付:");
            holder.dashLine.setVisibility(View.VISIBLE);
            holder.titleView.setTextColor(holder.titleView.getContext().getResources().getColor(R.color.color_text_light));
            holder.dashLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // The price list decides the row count whenever it is non-empty, even if transList also
        // has records and is the one being bound.
        if (stagePrices.size() > 0) {
            return stagePrices.size();
        }
        return transList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView priceView;
        DashedLineView dashLine;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.stage_pay_title);
            priceView = itemView.findViewById(R.id.stage_pay_price);
            dashLine = itemView.findViewById(R.id.dash_line);
        }
    }

}
