/*
 * Binds each payment application into a row with its amount, status name and shop name. Tapping a
 * row opens PaymentDetailActivity for that entry. The detail screen is started for result with
 * request code 1 and receives the entry's material_id and the projectId from setProjectId.
 */
package com.almera.jianmate.view.adapter.decorate;

import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.almera.jianmate.R;
import com.almera.jianmate.model.response.DecorationProject.DecorationProjectInfo;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.view.activity.BaseLoadingActivity;
import com.almera.jianmate.view.activity.designedBeat.PaymentDetailActivity;

import java.util.List;

/**
 * 主材付款
 */
public class PayRequestAdapter extends BaseQuickAdapter<DecorationProjectInfo.PayApply, BaseViewHolder> {
    private BaseLoadingActivity activity;
    /**
     * Null until setProjectId is called. It is read when a row is tapped, so a value set later
     * still applies to rows already drawn.
     */
    private String projectId;

    public PayRequestAdapter(BaseLoadingActivity activity, @Nullable List<DecorationProjectInfo.PayApply> data) {
        super(R.layout.item_zhucai_money, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, final DecorationProjectInfo.PayApply item) {
        // A null field shows as empty text, and the 元 suffix is added only when an amount is
        // present.
        helper.setText(R.id.tv_money, item.money == null ? "" : item.money + "元");
        String status_name = item.status_name;
        helper.setText(R.id.state_view, status_name == null ? "" : status_name);
        String keepName = item.shop_name;
        helper.setText(R.id.tv_shop_name, keepName == null ? "" : keepName);
        // tv_humanfix is shown only for status "N" and hidden for every other status, including an
        // empty one.
        if (CheckUtil.isNotEmpty(item.status) && "N".equals(item.status)) {
            helper.setVisible(R.id.tv_humanfix, true);
        } else {
            helper.setVisible(R.id.tv_humanfix, false);
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started for result on the host activity, so the result comes back to that
                // activity's onActivityResult with request code 1.
                activity.startActivityForResult(PaymentDetailActivity.newIntent(activity, item.material_id, projectId), 1);
            }
        });
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }
}
