/*
 * Shows one row per AlmeraBi record: a signed amount, the add time with the expiry text, and a
 * remark. Depending on limit_type, it also shows a description that opens ShowBrandActivity for
 * that record, with a coin icon when limit_type is 2.
 */
package com.almera.jianmate.view.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.almera.jianmate.R;
import com.almera.jianmate.model.response.market.AlmeraBiList;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.view.activity.expo.ShowBrandActivity;

/**
 * Items come in through the BaseQuickAdapter data list. Each row uses the item_almera_bi_history
 * layout passed to super.
 */
public class AlmeraBiHistoryAdapter extends BaseQuickAdapter<AlmeraBiList.AlmeraBi, com.chad.library.adapter.base.BaseViewHolder> {
    public AlmeraBiHistoryAdapter() {
        super(R.layout.item_almera_bi_history);
    }

    /**
     * Fills one recycled row from an AlmeraBi item, setting the text, the drawable and the click
     * listener again on every bind.
     */
    @Override
    protected void convert(BaseViewHolder helper, AlmeraBiList.AlmeraBi item) {
        final RelativeLayout item_bi_layout = helper.getView(R.id.item_bi_layout);
        helper.getView(R.id.item_bank_layout);
        helper.getView(R.id.item_bank_result_layout);

        final TextView text_price = helper.getView(R.id.text_price);
        helper.getView(R.id.item_bank_result);
        helper.getView(R.id.item_bank_Card);
        helper.getView(R.id.item_bank_status);
        final TextView text_desc = helper.getView(R.id.text_desc);
        final TextView give_time = helper.getView(R.id.give_time);
        final TextView time_limit = helper.getView(R.id.time_limit);

        // Positive values get a leading "+", so 5 shows as "+5". Zero and negative values are
        // printed as they are: 0 shows "0" and -3 shows "-3", because the minus sign comes from
        // the number itself.
        if (item.value > 0) {
            text_price.setText("+" + item.value);
        } else {
            text_price.setText("" + item.value);
        }

        // Add time and expiry description are joined with two spaces into one line.
        give_time.setText(item.add_time +"  "+ item.expire_desc);
        time_limit.setText(item.remark);

        // setCompoundDrawables draws with the bounds the drawable already has. The bounds are set
        // here to 6dp by 11dp in pixels; without them the icon would have no size to draw at.
        Drawable drawable = mContext.getResources().getDrawable(R.mipmap.icon_coin);
        drawable.setBounds(0, 0, DimenUtils.dpIntToPx(6), DimenUtils.dpIntToPx(11));

        // limit_type 0 hides the description and drops any icon left over from a recycled row.
        if (item.limit_type == 0) {
            text_desc.setVisibility(View.GONE);
            text_desc.setCompoundDrawables(null, null, null, null);
        } else if (item.limit_type == 1) {
            text_desc.setCompoundDrawables(null, null, null, null);
            text_desc.setVisibility(View.VISIBLE);
            text_desc.setText("" + item.limit_desc);
            // The anonymous listener captures this bind's item. A later bind replaces the
            // listener, so a reused row never opens a stale record.
            text_desc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    text_desc.getContext().startActivity(ShowBrandActivity.createIntent(text_desc.getContext(), item.jmtcash_log_id, "ISMALL", ""));
                }
            });
        } else if (item.limit_type == 2) {
            text_desc.setCompoundDrawables(null, null, drawable, null);
            text_desc.setVisibility(View.VISIBLE);
            text_desc.setText("" + item.limit_desc);
            text_desc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    text_desc.getContext().startActivity(ShowBrandActivity.createIntent(text_desc.getContext(), item.jmtcash_log_id, "ISSHOP", ""));
                }
            });
        }


    }
}
