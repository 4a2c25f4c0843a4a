/*
 * Presents report reasons as a single-choice list with a check icon on each row. The selection is
 * stored as the reason string itself and defaults to the first reason; getSelectedReason hands it
 * to the caller. Tapping a row stores that row's text and rebinds every row, so only rows whose
 * text matches show the checked icon.
 */
package com.almera.jianmate.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.almera.jianmate.R;

import java.util.List;

public class ReportReasonAdapter extends RecyclerView.Adapter<ReportReasonAdapter.ViewHolder> {

    private List<String> reasons;
    /**
     * Matched by string equality, so rows with the same reason text are all checked together.
     */
    private String selectedReason;
    private Activity activity;

    public ReportReasonAdapter(Activity activity, List<String> reasons) {
        this.reasons = reasons;
        this.activity = activity;
        // A null or empty list leaves no selection, and getSelectedReason then returns null.
        if (reasons!=null&&reasons.size()>0){
            selectedReason = reasons.get(0);
        }
    }

    public String getSelectedReason(){
        return selectedReason;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        holder.reasonView.setText(reasons.get(position));
        if (selectedReason != null && selectedReason.equals(reasons.get(position))) {
            holder.checkIcon.setImageResource(R.drawable.listing_check_on);
        } else {
            holder.checkIcon.setImageResource(R.drawable.listing_check_off);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedReason = reasons.get(position);
                // A whole-list refresh is what clears the previous check mark, wherever that row
                // is.
                notifyDataSetChanged();
            }
        });

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_report, parent, false));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView checkIcon;
        private TextView reasonView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            checkIcon = itemView.findViewById(R.id.report_reason_check);
            reasonView = itemView.findViewById(R.id.goods_report_reason);

        }
    }

    @Override
    public int getItemCount() {
        return reasons == null ? 0 : reasons.size();
    }
}
