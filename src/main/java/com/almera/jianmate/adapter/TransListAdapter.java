package com.almera.jianmate.adapter;

import android.content.Context;
import android.widget.TextView;

import com.almera.jianmate.R;
import com.almera.jianmate.model.response.bill.Trans;
import com.almera.jianmate.view.adapter.baselistadapter.BaseListAdapter;

import java.util.List;

/**
 * The records of one bound withdrawal account (CashActivity), drawn as the balance list's rows.
 */
public class TransListAdapter extends BaseListAdapter<Trans> {

    public TransListAdapter(Context context, List<Trans> trans) {
        super(context, R.layout.item_cash_list);
        setData(trans);
    }

    /** "I" is income, anything else an expense; the order id follows when there is one. */
    static String title(String type, String orderId) {
        String kind = "I".equals(type) ? "收入" : "支出";
        return orderId == null || orderId.isEmpty() ? kind : kind + " " + orderId;
    }

    static String amount(String type, String price) {
        return ("I".equals(type) ? "+" : "-") + (price == null ? "" : price);
    }

    @Override
    protected int[] getItemViewIds() {
        return new int[]{R.id.cash_item_title, R.id.cash_item_time, R.id.cash_item_price};
    }

    @Override
    protected void bindView(int position, Trans item) {
        findView(0, TextView.class).setText(title(item.type, item.order_id));
        findView(1, TextView.class).setText(item.add_time);
        findView(2, TextView.class).setText(amount(item.type, item.price));
    }
}
