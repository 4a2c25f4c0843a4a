/*
 * Handles a tap on a coupon tile. If the coupon is not yet claimed, it sends a claim request with
 * the coupon id and scene code, answered by CouponReceiveCallback, and registers the request with
 * the activity.
 */
package com.almera.jianmate.view.component;

import android.view.View;

import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest2;
import com.almera.jianmate.model.response.user.Coupon;
import com.almera.jianmate.view.activity.BaseActivity;

class CouponClickListener implements View.OnClickListener {
    /**
     * Package-private fields let CouponReceiveCallback reach the bean and the tile.
     */
    final Coupon.CouponBean bean;
    final String sceneCode;
    final BaseActivity activity;
    final CouponItemView couponItemView;


    CouponClickListener(CouponItemView couponItemView, Coupon.CouponBean couponBean, BaseActivity activity, String sceneCode) {
        this.couponItemView = couponItemView;
        this.bean = couponBean;
        this.activity = activity;
        this.sceneCode = sceneCode;
    }

    @Override
    public void onClick(View v) {
        // Once the callback sets couponState, taps are ignored.
        if (!bean.couponState) {
            CouponReceiveCallback subscriber = new CouponReceiveCallback(this, activity);
            ApiRequest2<Boolean> request = new ApiRequest2<>(activity, subscriber);
            ApiClient.getInstance().validateInput(request, bean.coupon_id, sceneCode);
            activity.addSubscription(request);
        }
    }
}
