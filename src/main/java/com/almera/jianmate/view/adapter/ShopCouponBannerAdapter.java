/*
 * Shows a shop's coupons in a single-row vlayout section. getItemCount always reports one row, and
 * each bind clears the row's container and adds a new CouponItemView for every coupon in
 * shop.coupon. Each coupon view receives the activity, the coupon and the shop's sc.
 */
package com.almera.jianmate.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.almera.jianmate.R;
import com.almera.jianmate.model.response.market.MarketShop;
import com.almera.jianmate.model.response.user.Coupon;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.view.component.CouponItemView;

public class ShopCouponBannerAdapter extends DelegateAdapter.Adapter<ShopCouponBannerAdapter.CouponViewHolder> {

    private BaseActivity activity;
    private com.alibaba.android.vlayout.layout.GridLayoutHelper layoutHelper;
    private MarketShop shop;

    public ShopCouponBannerAdapter(BaseActivity activity, com.alibaba.android.vlayout.layout.GridLayoutHelper layoutHelper, MarketShop shop) {
        this.activity = activity;
        this.layoutHelper = layoutHelper;
        this.shop = shop;
    }

    @NonNull
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return this.layoutHelper;
    }

    @NonNull
    @Override
    public CouponViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates from the stored activity rather than the parent's context.
        return new CouponViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.view_item_store_couponbanner, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CouponViewHolder holder, int position) {
        // Clearing first stops repeated binds of the same row from adding the coupons again.
        holder.container.removeAllViews();
        // shop.coupon must be non-null, because iterating a null list throws; an empty list leaves
        // the container empty.
        for (final Coupon.CouponBean bean : this.shop.coupon) {
            CouponItemView couponItemView = new CouponItemView(this.activity);
            couponItemView.bindCoupon(this.activity, bean, shop.sc);
            holder.container.addView(couponItemView);
        }
    }

    @Override
    public int getItemCount() {
        // The section always has exactly one row, even when the shop has no coupons.
        return 1;
    }

    static class CouponViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout container;

        CouponViewHolder(View itemView) {
            super(itemView);
            this.container = itemView.findViewById(R.id.coupon_container);
        }
    }
}
