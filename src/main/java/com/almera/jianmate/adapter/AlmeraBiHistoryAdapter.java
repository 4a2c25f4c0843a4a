/*
 * Binds one balance-history record into an item_bi_history row: a signed amount, the add time with
 * the expiry text, the remark, and an optional limit label. The label's icon, visibility and click
 * target depend on limit_type. A tap on the label opens ShowBrandActivity with a log id chosen by
 * the balanceType the adapter was built with.
 */
package com.almera.jianmate.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.almera.jianmate.R;
import com.almera.jianmate.activity.expo.ShowBrandActivity;
import com.almera.jianmate.model.response.market.AlmeraBiList;
import com.almera.jianmate.util.DimenUtil;

public class AlmeraBiHistoryAdapter extends BaseQuickAdapter<AlmeraBiList.AlmeraBi, BaseViewHolder> {
    /**
     * Compared with "JMTB" each time a limit label is tapped, so any other value, including null,
     * selects the cash log id. The field is public and read at click time, so changing it also
     * changes rows that are already bound.
     */
    public String balanceType;

    public AlmeraBiHistoryAdapter(String balanceType) {
        super(R.layout.item_bi_history);
        this.balanceType = balanceType;
    }

    @Override
    protected void convert(BaseViewHolder helper, final AlmeraBiList.AlmeraBi item) {
        final RelativeLayout relativeLayoutSource = helper.getView(R.id.rl_background);
        final LinearLayout linearLayoutRemark = helper.getView(R.id.ll_remark);
        final RelativeLayout relativeLayoutSource1 = helper.getView(R.id.rl_source);
        final TextView textViewType1 = helper.getView(R.id.tv_type);
        final TextView textViewBig = helper.getView(R.id.tv_bi_little);
        final TextView textViewRemarkLabel = helper.getView(R.id.tv_remark_label);
        final TextView textViewSource = helper.getView(R.id.tv_source);
        final TextView textViewType = helper.getView(R.id.tv_bi_type);
        final TextView textViewTyp = helper.getView(R.id.tv_bi_type_le);
        final TextView textViewLimit = helper.getView(R.id.tv_limit);

        // Positive amounts get an explicit plus sign and the rest print as they are: 5 shows "+5",
        // -3 shows "-3", and 0 shows "0".
        if (item.value > 0) {
            textViewType1.setText("+"+item.value);
        }else {
            textViewType1.setText(""+item.value);
        }
        textViewType.setText(item.add_time + "  " + item.expire_desc);
        textViewTyp.setText(item.remark);

        // This trailing icon is used only for limit_type 2. setCompoundDrawables draws a drawable
        // at its own bounds, so the bounds of 6 by 11 dp are set here first.
        final Drawable header = mContext.getResources().getDrawable(R.mipmap.ic_union);
        header.setBounds(0, 0, DimenUtil.dp2px(6), DimenUtil.dp2px(11));

        // Rows are recycled, so each branch resets the drawable and visibility left over from an
        // earlier item. A limit_type other than 0, 1 or 2 touches none of the label's state, so
        // the label keeps whatever the recycled view last showed, including its listener.
        if (item.limit_type == 0) {
            textViewLimit.setVisibility(View.GONE);
            textViewLimit.setCompoundDrawables(null, null, null, null);
        } else if (item.limit_type == 1) {
            textViewLimit.setCompoundDrawables(null, null, null, null);
            textViewLimit.setVisibility(View.VISIBLE);

            // Concatenating with an empty string turns a null limit_desc into the text "null"
            // instead of throwing.
            textViewLimit.setText("" + item.limit_desc);
            textViewLimit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Type 1 passes the adapter's own balanceType and "ISMALL". The id is the coin
                    // log id for "JMTB" and the cash log id for any other value.
                    textViewLimit.getContext().startActivity(ShowBrandActivity.newIntent(textViewLimit
                            .getContext(), "JMTB".equals(balanceType) ? item.jmtcoin_log_id : item
                            .jmtcash_log_id, balanceType, "ISMALL", ""));
                }
            });
        } else if (item.limit_type == 2) {
            textViewLimit.setCompoundDrawables(null, null, header, null);
            textViewLimit.setVisibility(View.VISIBLE);

            textViewLimit.setText("" + item.limit_desc);
            textViewLimit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Type 2 sends "ISSHOP" and a fixed balance type per branch rather than
                    // passing balanceType through, so every value other than "JMTB" is sent as
                    // "JMTHB".
                    if ("JMTB".equals(balanceType)) {
                        textViewLimit.getContext().startActivity(ShowBrandActivity.newIntent(textViewLimit
                                .getContext(), item.jmtcoin_log_id, "JMTB", "ISSHOP", ""));
                    } else {
                        textViewLimit.getContext().startActivity(ShowBrandActivity.newIntent(textViewLimit
                                .getContext(), item.jmtcash_log_id, "JMTHB", "ISSHOP", ""));
                    }
                }
            });
        }

    }
}
