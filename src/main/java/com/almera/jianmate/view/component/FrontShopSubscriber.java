/*
 * Receives the front-store lookup result for an address tap on the shop thumbnail. It caches the
 * result on the thumbnail and starts navigation with the shop and source held by the originating
 * click listener, while errors fall through to the base subscriber's handling.
 */
package com.almera.jianmate.view.component;

import android.app.Activity;

import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.response.market.MarketFrontShop;

class FrontShopSubscriber extends ApiSubscriber<MarketFrontShop> {

    final ShopThumbViewFrontClickListener listener;

    FrontShopSubscriber(ShopThumbViewFrontClickListener listener, Activity activity) {
        super(activity);
        this.listener = listener;
    }

    @Override
    public void onNext(MarketFrontShop frontShop) {
        if (frontShop != null) {
            // Caching here lets the next address tap navigate straight away without another
            // request.
            listener.thumbView.frontShop = frontShop;
            listener.thumbView.navigate(listener.shop, frontShop, listener.source);
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
    }
}
