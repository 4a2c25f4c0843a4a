/*
 * Draws a horizontal strip of phases, each cell an equal share of the screen width, with a dot and
 * a connector line on each side. currentPosition decides which connectors are coloured as reached.
 * selectedPosition enlarges that cell's dot into an icon and turns its name red.
 * setSelectedPosition sets both positions from one value. A later tap moves only selectedPosition,
 * reports the tapped Check to the listener and redraws every cell through notifyDataSetChanged.
 */
package com.almera.jianmate.view.adapter.decorate;

import android.graphics.Color;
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
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.util.DrawableUtil;

import java.util.List;

/**
 * 进度阶段
 */
public class DecorateStateAdapter extends BaseQuickAdapter<DecorationProjectInfo.Check, BaseViewHolder> {
    /**
     * The cell drawn with the 16dp icon and red text; changed both by taps and by
     * setSelectedPosition.
     */
    private int selectedPosition = 0;
    /**
     * Changed only by setSelectedPosition and never by taps, so tapping another cell leaves the
     * connector colouring where it was.
     */
    private int currentPosition = 0;
    /**
     * Optional; when it is null, a tap only changes the selection.
     */
    private CheckSelectListener listener;

    public DecorateStateAdapter(@Nullable List<DecorationProjectInfo.Check> data) {
        super(R.layout.item_phase_type, data);
    }


    @Override
    protected void convert(BaseViewHolder holder, DecorationProjectInfo.Check item) {
        // Screen width minus 32dp is split evenly by getData().size(). For example, a 1080px screen at
        // density 3 with 5 items gives (1080 - 96) / 5 = 196px. Integer division drops the
        // remainder.
        holder.itemView.getLayoutParams().width = (DimenUtils.getScreenWidth() - DimenUtils.dpIntToPx(32)) / getData().size();
        View left_view = holder.itemView.findViewById(R.id.left_view_line);
        View right_view = holder.itemView.findViewById(R.id.right_view_line);
        ImageView icon_status = holder.itemView.findViewById(R.id.icon_status);
        TextView phaseName = holder.itemView.findViewById(R.id.phase_name);
        // The first row hides the left line, and position getData().size() - 1 hides the right line.
        if (holder.getAdapterPosition() == 0) {
            // With a single item, position 0 takes this first branch, so only the left line is
            // hidden and the right line stays visible.
            left_view.setVisibility(View.INVISIBLE);
            right_view.setVisibility(View.VISIBLE);
        } else if (holder.getAdapterPosition() == getData().size() - 1) {
            right_view.setVisibility(View.INVISIBLE);
            left_view.setVisibility(View.VISIBLE);
        } else {
            left_view.setVisibility(View.VISIBLE);
            right_view.setVisibility(View.VISIBLE);
        }

        // Resets the dot to 8dp with 4dp margins on every bind, because a recycled cell may still
        // carry the 16dp selected sizing.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) icon_status.getLayoutParams();
        params.leftMargin = DimenUtils.dpIntToPx(4);
        params.rightMargin = DimenUtils.dpIntToPx(4);
        params.width = DimenUtils.dpIntToPx(8);
        params.height = DimenUtils.dpIntToPx(8);
        icon_status.setLayoutParams(params);
        phaseName.setText(item.phase_type_name);
        phaseName.setTextColor(Color.parseColor("#888888"));
        // Only status "P" gives the pink dot; any other or empty status gives the grey one. The
        // selected branch below replaces either with the icon.
        if (CheckUtil.isNotEmpty(item.status) && "P".equals(item.status)) {
            icon_status.setImageDrawable(DrawableUtil.roundedSolidDrawable("#F7BFBC", 4));
        } else {
            icon_status.setImageDrawable(DrawableUtil.roundedSolidDrawable("#E5E5E5", 4));
        }
        // Cells before currentPosition get two pink connectors, the current cell gets pink on the
        // left and grey on the right, and later cells get grey. For example, with currentPosition
        // 2, cell 1 is all pink, cell 2 is half pink and cell 3 is grey.
        if (holder.getAdapterPosition() < currentPosition) {
            left_view.setBackgroundColor(Color.parseColor("#F7BFBC"));
            right_view.setBackgroundColor(Color.parseColor("#F7BFBC"));
        } else if (holder.getAdapterPosition() == currentPosition) {
            left_view.setBackgroundColor(Color.parseColor("#F7BFBC"));
            right_view.setBackgroundColor(Color.parseColor("#E5E5E5"));
        } else {
            left_view.setBackgroundColor(Color.parseColor("#E5E5E5"));
            right_view.setBackgroundColor(Color.parseColor("#E5E5E5"));
        }
        if (selectedPosition == holder.getAdapterPosition()) {
            // The selected dot becomes 16dp with zero margins, the same 16dp total as an 8dp dot
            // plus two 4dp margins, so the connectors beside it do not shift.
            LinearLayout.LayoutParams selectedParams = (LinearLayout.LayoutParams) icon_status.getLayoutParams();
            selectedParams.leftMargin = 0;
            selectedParams.rightMargin = 0;
            selectedParams.width = DimenUtils.dpIntToPx(16);
            selectedParams.height = DimenUtils.dpIntToPx(16);
            icon_status.setLayoutParams(selectedParams);
            icon_status.setImageResource(R.drawable.icon_phase_pass);
            phaseName.setTextColor(Color.parseColor("#EE3229"));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position when the tap happens rather than at bind time, so the value
                // is current even if rows have moved since.
                selectedPosition = holder.getAdapterPosition();
                if (listener != null) {
                    listener.onSelect(item);
                }
                // A full refresh is used because both the previously selected cell and the newly
                // selected cell must be redrawn.
                notifyDataSetChanged();
            }
        });
    }

    public void setListener(CheckSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Gives the reached phase and the selected phase the same value and does not refresh the list.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        this.currentPosition = selectedPosition;
    }

    /**
     * Callback that receives the Check of the tapped cell.
     */
    public interface CheckSelectListener {
        void onSelect(DecorationProjectInfo.Check check);
    }
}
