/*
 * Draws each balance transaction into the three text views of item_cash_list, with the same title
 * and amount rules as TransListAdapter.
 */
package com.almera.jianmate.adapter;

import android.content.Context;
import android.widget.TextView;

import com.almera.jianmate.R;
import com.almera.jianmate.model.user.Account;
import com.almera.jianmate.view.adapter.baselistadapter.BaseListAdapter;

import java.util.List;

/**
 * Rows of the balance's income/expense list (CashListFragment): kind and order, time, amount.
 */
public class CashListAdapter extends BaseListAdapter<Account.TransBean> {

    public CashListAdapter(Context context, List<Account.TransBean> trans) {
        super(context, R.layout.item_cash_list);
        setData(trans);
    }

    @Override
    protected int[] getItemViewIds() {
        return new int[]{R.id.cash_item_title, R.id.cash_item_time, R.id.cash_item_price};
    }

    @Override
    protected void bindView(int position, Account.TransBean item) {
        // Type "I" gives the income text and any other type the expense text; the order id follows
        // after a space when present.
        findView(0, TextView.class).setText(TransListAdapter.title(item.type, item.order_id));
        findView(1, TextView.class).setText(item.add_time);
        findView(2, TextView.class).setText(TransListAdapter.amount(item.type, item.price));
    }
}
