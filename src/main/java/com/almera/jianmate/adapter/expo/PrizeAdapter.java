/*
 * Fills one item_expo_prize row per prize, reusing recycled rows, with its picture and four text
 * fields taken straight from the prize.
 */
package com.almera.jianmate.adapter.expo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almera.jianmate.R;
import com.almera.jianmate.model.expo.ExpoPrize;
import com.almera.jianmate.view.component.SmartImageView;

import java.util.List;

/**
 * The prizes of an expo's draw (LotteryActivity): picture, name, amount, remark and draw time.
 */
public class PrizeAdapter extends BaseAdapter {

    private final Context context;
    private final List<ExpoPrize.ExpoPrizeBean> prizes;

    public PrizeAdapter(Context context, List<ExpoPrize.ExpoPrizeBean> prizes) {
        this.context = context;
        this.prizes = prizes;
    }

    @Override
    public int getCount() {
        // A null list shows no rows instead of throwing.
        return prizes == null ? 0 : prizes.size();
    }

    @Override
    public ExpoPrize.ExpoPrizeBean getItem(int position) {
        return prizes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is reused as it is, which relies on the list holding only this row layout.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_expo_prize, parent, false);
        // Every field is set on each call, so a recycled row keeps nothing from the prize it
        // showed before.
        ExpoPrize.ExpoPrizeBean prize = getItem(position);
        ((SmartImageView) view.findViewById(R.id.item_expo_prize_pic)).setImageUrl(prize.pic);
        ((TextView) view.findViewById(R.id.item_expo_prize_name)).setText(prize.name);
        ((TextView) view.findViewById(R.id.item_expo_prize_amount)).setText(prize.amount);
        ((TextView) view.findViewById(R.id.item_expo_prize_remark)).setText(prize.remark);
        ((TextView) view.findViewById(R.id.item_expo_prize_time)).setText(prize.draw_time);
        return view;
    }
}
