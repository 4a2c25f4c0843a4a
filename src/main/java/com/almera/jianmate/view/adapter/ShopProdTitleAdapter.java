/*
 * Supplies a single title row to a vlayout DelegateAdapter. The caller provides the
 * LinearLayoutHelper that places the row and the title string, and the row inflates
 * item_shop_prod_bar and shows that title in tv_bar. The title is fixed at construction, so
 * showing a different one needs a new adapter instance.
 */
package com.almera.jianmate.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.almera.jianmate.R;
import com.almera.jianmate.view.activity.BaseActivity;

public class ShopProdTitleAdapter extends DelegateAdapter.Adapter<ShopProdTitleAdapter.TitleViewHolder> {

    private BaseActivity activity;
    private com.alibaba.android.vlayout.layout.LinearLayoutHelper layoutHelper;
    private String title;

    public ShopProdTitleAdapter(BaseActivity activity, com.alibaba.android.vlayout.layout.LinearLayoutHelper layoutHelper, String title) {
        this.activity = activity;
        this.layoutHelper = layoutHelper;
        this.title = title;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Returns the helper given to the constructor, so the caller decides how this section is
        // laid out.
        return layoutHelper;
    }

    @Override
    public void onBindViewHolder(TitleViewHolder holder, int position) {
        holder.titleView.setText(title);
    }

    @Override
    public TitleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TitleViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_shop_prod_bar, parent, false));
    }

    @Override
    public int getItemCount() {
        // Always exactly one row; onBindViewHolder ignores the position it receives.
        return 1;
    }

    static class TitleViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;

        TitleViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_bar);
        }
    }
}
