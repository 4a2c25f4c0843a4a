/*
 * Lists plan phases, and each row shows the phase name and the sum of its project, design and
 * material prices as a formatted amount with the 元 suffix.
 */
package com.almera.jianmate.view.adapter.decorate;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.almera.jianmate.R;
import com.almera.jianmate.model.response.DecorationProject.DecorationProjectInfo;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.JsonUtil;

import java.util.List;

public class PlanDetailAdapter extends BaseQuickAdapter<DecorationProjectInfo.PhaseDetail, BaseViewHolder> {

    public PlanDetailAdapter(@Nullable List<DecorationProjectInfo.PhaseDetail> data) {
        super(R.layout.item_view_plan_phase_detail, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, DecorationProjectInfo.PhaseDetail item) {
        TextView name = helper.itemView.findViewById(R.id.tv_phase);
        TextView price = helper.itemView.findViewById(R.id.tv_price);
        name.setText(item.name);
        // An empty price string counts as zero, but a non-numeric one makes Double.parseDouble
        // throw NumberFormatException. Example: "1000", "" and "250.5" add up to 1250.5 before
        // formatting.
        double total = 0;
        if (CheckUtil.isNotEmpty(item.project_price)) {
            total += Double.parseDouble(item.project_price);
        }
        if (CheckUtil.isNotEmpty(item.design_price)) {
            total += Double.parseDouble(item.design_price);
        }
        if (CheckUtil.isNotEmpty(item.material_price)) {
            total += Double.parseDouble(item.material_price);
        }
        price.setText(JsonUtil.formatMoney(total) + "元");
    }
}
