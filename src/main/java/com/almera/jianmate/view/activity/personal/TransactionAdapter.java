package com.almera.jianmate.view.activity.personal;

import com.almera.jianmate.R;
import com.almera.jianmate.model.response.ListRewardFundLog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Reward fund records (MyRewardActivity's latest ones, MyRewardDetailFragment's pages): what
 * happened, when, and the amount.
 */
public class TransactionAdapter extends BaseQuickAdapter<ListRewardFundLog.TransRecord, BaseViewHolder> {

    public TransactionAdapter() {
        super(R.layout.item_reward_transaction);
    }

    @Override
    protected void convert(BaseViewHolder holder, ListRewardFundLog.TransRecord record) {
        holder.setText(R.id.transaction_text, record.log_text);
        holder.setText(R.id.transaction_time, record.add_time);
        holder.setText(R.id.transaction_money, record.money);
    }

    /** Shows records in place of the current ones. */
    public void replaceData(List<ListRewardFundLog.TransRecord> records) {
        setNewData(records);
    }

    /** Adds the next page's records after the current ones. */
    public void appendData(List<ListRewardFundLog.TransRecord> records) {
        if (records != null) {
            addData(records);
        }
    }
}
