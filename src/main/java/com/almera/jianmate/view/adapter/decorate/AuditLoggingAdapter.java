/*
 * Binds each approval log entry into a timeline row of the item_undertake_log layout. Each row
 * gets a grey dot, connector lines that depend on its position, the approval time, the status
 * name, the approver and the remark. The result text is one shared string from setResultText and
 * is the same on every row. Call setResultText before the list binds, or refresh the adapter
 * afterward, because rows already drawn keep the old text.
 */
package com.almera.jianmate.view.adapter.decorate;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.almera.jianmate.R;
import com.almera.jianmate.model.response.DecorationProject.DecorationProjectInfo;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DrawableUtil;

import java.util.List;

/**
 * 审计记录
 */
public class AuditLoggingAdapter extends BaseQuickAdapter<DecorationProjectInfo.ApproveLog, BaseViewHolder> {
    /**
     * Shared by all rows rather than stored per entry; it stays null until setResultText is
     * called.
     */
    public String resultText;

    public AuditLoggingAdapter(@Nullable List<DecorationProjectInfo.ApproveLog> data) {
        super(R.layout.item_undertake_log, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DecorationProjectInfo.ApproveLog item) {
        ImageView circleView = helper.itemView.findViewById(R.id.page_line_view_dot);
        RelativeLayout tail_layout = helper.itemView.findViewById(R.id.tailLeRe);
        circleView.setImageDrawable(DrawableUtil.roundedSolidDrawable("#E5E5E5", 6));
        View bottomView = helper.itemView.findViewById(R.id.page_line_view_name);
        View upView = helper.itemView.findViewById(R.id.page_line_view_id);
        TextView timeView = helper.itemView.findViewById(R.id.apply_time_view);

        // The upper connector is made INVISIBLE rather than GONE on the first row, so it still
        // keeps its layout space.
        if (helper.getAdapterPosition() == 0) {
            upView.setVisibility(View.INVISIBLE);
        } else {
            upView.setVisibility(View.VISIBLE);
        }
        // The lower connector is GONE when the position equals getData().size() - 1.
        if (helper.getAdapterPosition() == getData().size() - 1) {
            bottomView.setVisibility(View.GONE);
        } else {
            bottomView.setVisibility(View.VISIBLE);
        }

        // Concatenating with an empty string turns the field into text; a null field shows as the
        // word null.
        timeView.setText(item.approve_time + "");
        helper.setText(R.id.log_title_view, "审核结果：");
        helper.setText(R.id.cause_view, resultText);
        helper.setText(R.id.log_status_view, item.approve_status_name + "");
        helper.setText(R.id.log_admin_name_view, item.approve_user_name + "");
        // A remark that CheckUtil.isEmpty reports as empty is replaced by the placeholder 未填写, so
        // the field is never blank.
        if (CheckUtil.isEmpty(item.remark)) {
            helper.setText(R.id.next_check_name_view, "未填写");
        } else {
            helper.setText(R.id.next_check_name_view, item.remark + "");
        }
        // Set to VISIBLE on every bind, so a recycled row cannot keep a different visibility from
        // an earlier item.
        tail_layout.setVisibility(View.VISIBLE);
    }

    /**
     * Only stores the value and does not notify the adapter, so rows already drawn update on their
     * next bind.
     */
    public void setResultText(String resultText) {
        this.resultText = resultText;
    }
}
