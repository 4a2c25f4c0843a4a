/*
 * Looks up nine views of the goods-detail screen inside a root view and stores each in the
 * matching field of a MarketGoodsDetailFragment, using Butter Knife's Unbinder contract. The
 * constructor must run on the UI thread with the already inflated root. unbind then nulls the same
 * fields. It may be called only once, because a second call finds target cleared and throws.
 */
package com.almera.jianmate.fragment.market;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;
import com.almera.jianmate.component.GoodsBuyView;

public class MarketGoodsDetailFragment_ViewBinding implements Unbinder {
    /**
     * Kept so unbind can reach the fragment later. A null value means the bindings were already
     * cleared.
     */
    private MarketGoodsDetailFragment target;

    @UiThread
    public MarketGoodsDetailFragment_ViewBinding(MarketGoodsDetailFragment target, View source) {
        this.target = target;

        // Each lookup fails with an error quoting the given field description if the id is missing
        // from the layout or the view is not of the requested class, so the fragment never
        // receives a partly bound set.
        target.mGoodsDetailRecycler = Utils.findRequiredViewAsType(source, R.id.goods_detail_recycler, "field 'mGoodsDetailRecycler'", RecyclerView.class);
        target.mGoodsDetailCustomerService = Utils.findRequiredViewAsType(source, R.id.goods_detail_customer_service, "field 'mGoodsDetailCustomerService'", TextView.class);
        target.mGoodsDetailShopDetail = Utils.findRequiredViewAsType(source, R.id.goods_detail_shop_detail, "field 'mGoodsDetailShopDetail'", TextView.class);
        target.mGoodsDetailGoodsFollow = Utils.findRequiredViewAsType(source, R.id.goods_detail_goods_follow, "field 'mGoodsDetailGoodsFollow'", TextView.class);
        target.mGoodsDetailCarNum = Utils.findRequiredViewAsType(source, R.id.goods_detail_car_num, "field 'mGoodsDetailCarNum'", TextView.class);
        target.mGoodsDetailCar = Utils.findRequiredViewAsType(source, R.id.goods_detail_car, "field 'mGoodsDetailCar'", TextView.class);
        target.mGoodsDetailCarLayout = Utils.findRequiredViewAsType(source, R.id.goods_detail_car_layout, "field 'mGoodsDetailCarLayout'", FrameLayout.class);
        target.mGoodsDetailAddCar = Utils.findRequiredViewAsType(source, R.id.goods_detail_add_car, "field 'mGoodsDetailAddCar'", GoodsBuyView.class);
        target.mGoodsDetailBottom = Utils.findRequiredViewAsType(source, R.id.goods_detail_bottom, "field 'mGoodsDetailBottom'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MarketGoodsDetailFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields are nulled so that any repeated call hits the check above
        // instead of running twice.
        this.target = null;

        // Dropping every view reference lets the view hierarchy be released while the fragment
        // object itself stays alive.
        target.mGoodsDetailRecycler = null;
        target.mGoodsDetailCustomerService = null;
        target.mGoodsDetailShopDetail = null;
        target.mGoodsDetailGoodsFollow = null;
        target.mGoodsDetailCarNum = null;
        target.mGoodsDetailCar = null;
        target.mGoodsDetailCarLayout = null;
        target.mGoodsDetailAddCar = null;
        target.mGoodsDetailBottom = null;
    }
}
