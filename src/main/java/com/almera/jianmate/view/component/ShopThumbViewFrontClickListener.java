/*
 * Address tap handler installed by bindWithNavigation. While the thumbnail has no cached
 * front-store data, it requests that data and lets FrontShopSubscriber cache it and navigate. Once
 * the data is cached, it navigates straight away, and each request is added to the activity's
 * subscriptions.
 */
package com.almera.jianmate.view.component;

import android.view.View;

import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest2;
import com.almera.jianmate.model.response.market.MarketFrontShop;
import com.almera.jianmate.model.response.market.MarketShop;
import com.almera.jianmate.view.activity.BaseActivity;

class ShopThumbViewFrontClickListener implements View.OnClickListener {
    final BaseActivity activity;
    final MarketShop shop;
    final String source;
    final ShopThumbView thumbView;

    ShopThumbViewFrontClickListener(ShopThumbView thumbView, BaseActivity activity, MarketShop shop, String source) {
        this.thumbView = thumbView;
        this.activity = activity;
        this.shop = shop;
        this.source = source;
    }

    @Override
    public void onClick(View v) {
        // The cache is filled only when a non-null result arrives, so each tap before that starts
        // another request.
        if (thumbView.frontShop == null) {
            FrontShopSubscriber subscriber = new FrontShopSubscriber(this, activity);
            ApiRequest2<MarketFrontShop> apiRequest2 = new ApiRequest2<>(activity, subscriber);
            ApiClient.getInstance().getMarketFrontShop(apiRequest2, shop.shop_id, source);
            activity.addSubscription(apiRequest2);
        } else {
            thumbView.navigate(shop, thumbView.frontShop, source);
        }
    }
}
