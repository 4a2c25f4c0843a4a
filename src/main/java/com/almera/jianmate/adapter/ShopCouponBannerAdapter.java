/*
 * Shows a single row holding one coupon view for each coupon of a shop, inside a vlayout
 * DelegateAdapter.
 */
package com.almera.jianmate.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.b_2;
import com.almera.jianmate.R;
import com.almera.jianmate.activity.BaseActivity;
import com.almera.jianmate.component.CouponItemView;
import com.almera.jianmate.model.response.market.MarketShop;
import com.almera.jianmate.model.response.user.Coupon;

public class ShopCouponBannerAdapter extends DelegateAdapter.Adapter<ShopCouponBannerAdapter.CouponViewHolder> {
    private BaseActivity activity;
    private com.alibaba.android.vlayout.i.g layoutHelper;
    private MarketShop shop;


    public ShopCouponBannerAdapter(BaseActivity context, com.alibaba.android.vlayout.i.g layoutHelper, MarketShop shop) {
        this.activity = context;
        this.layoutHelper = layoutHelper;
        this.shop = shop;
    }

    @Override
    public b_2 a() {
        return layoutHelper;
    }

    @Override
    public void onBindViewHolder(CouponViewHolder holder, int position) {

        // Clearing first stops a rebind from appending a second set of coupon views.
        holder.container.removeAllViews();
        // shop.coupon must be non-null; an empty list leaves the container empty while the row
        // still counts as one item.
        for (Coupon.CouponBean couponBean : shop.coupon) {

            CouponItemView itemView = new CouponItemView(activity);
            // Each view gets the activity and the shop's sc value along with its own coupon.
            itemView.bind(activity, couponBean, shop.sc);
            holder.container.addView(itemView);
        }

    }

    @Override
    public CouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CouponViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_market_shop_coupon_banner, parent, false));
    }

    @Override
    public int getItemCount() {
        // Always one row, whatever the number of coupons; all of them go inside it.
        return 1;
    }

    static class CouponViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout container;

        CouponViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.container);
        }
    }
}
