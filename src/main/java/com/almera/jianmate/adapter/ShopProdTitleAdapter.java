/*
 * Shows a single row holding a title text given at construction, inside a vlayout DelegateAdapter.
 */
package com.almera.jianmate.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.b_2;
import com.almera.jianmate.R;
import com.almera.jianmate.activity.BaseActivity;

public class ShopProdTitleAdapter extends DelegateAdapter.Adapter<ShopProdTitleAdapter.TitleViewHolder> {
    private BaseActivity activity;
    private com.alibaba.android.vlayout.i.i layoutHelper;
    /**
     * Set only by the constructor and shown unchanged on every bind.
     */
    private String title;


    public ShopProdTitleAdapter(BaseActivity context, com.alibaba.android.vlayout.i.i layoutHelper, String title) {
        this.activity = context;
        this.layoutHelper = layoutHelper;
        this.title = title;
    }

    @Override
    public b_2 a() {
        return layoutHelper;
    }

    @Override
    public void onBindViewHolder(TitleViewHolder holder, int position) {
        // Each bind sets the same text, so every rebind shows the constructor's title.
        holder.titleView.setText(title);
    }

    @Override
    public TitleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TitleViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_market_shop_prod_title, parent, false));
    }

    @Override
    public int getItemCount() {
        // Always one row, whatever the title.
        return 1;
    }

    static class TitleViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        TitleViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title_view);
        }
    }
}
