/*
 * Renders machines as text chips sized to fit three across the screen. It highlights the chip
 * whose machine_id equals that of the machine last passed to setSelectedMachine.
 */
package com.almera.jianmate.view.adapter.decorate;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.almera.jianmate.R;
import com.almera.jianmate.model.response.DecorationProject.DecorationProjectInfo;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.util.DrawableUtil;

import java.util.List;

public class PlayerAdapter extends BaseQuickAdapter<DecorationProjectInfo.Machine, BaseViewHolder> {
    private Activity activity;
    private DecorationProjectInfo.Machine selectedMachine;

    public PlayerAdapter(@Nullable List<DecorationProjectInfo.Machine> data, Activity activity) {
        super(R.layout.item_view_player, data);
        this.activity = activity;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final DecorationProjectInfo.Machine item) {
        final TextView player = (TextView) helper.itemView;
        ViewGroup.LayoutParams params = player.getLayoutParams();
        // Three chips share the screen width minus 44dp. For example, a 1080px screen at density 3
        // gives (1080 - 132) / 3 = 316px per chip.
        params.width = (DimenUtils.getScreenWidth() - DimenUtils.dpIntToPx(44)) / 3;
        // The default style is applied on every bind because rows are recycled; the selected row
        // then overrides it below.
        player.setBackground(DrawableUtil.roundedSolidDrawable("#F5F5F5", 16));
        player.setTextColor(Color.parseColor("#282A2C"));
        player.setText(item.machine_name + "");
        if (selectedMachine != null && selectedMachine.machine_id.equals(item.machine_id)) {
            // The 8-digit color includes alpha, giving a translucent background tint of the
            // highlight text color.
            player.setBackground(DrawableUtil.roundedSolidDrawable("#14EE3229", 16));
            player.setTextColor(Color.parseColor("#EE3229"));
        }
    }

    /**
     * This only stores the choice, and rows change only when they are next bound, so the caller
     * has to refresh the adapter. Passing null clears the highlight.
     */
    public void setSelectedMachine(DecorationProjectInfo.Machine selected) {
        this.selectedMachine = selected;
    }
}
