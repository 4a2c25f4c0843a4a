/*
 * Handles the claim response for one coupon tile. On a result it shows a toast, marks the bean as
 * claimed and restyles the tile the way bindCoupon draws a received coupon. Errors go to
 * ApiSubscriber's own handling.
 */
package com.almera.jianmate.view.component;

import android.app.Activity;
import android.view.View;

import com.almera.jianmate.R;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.util.ToastUtil;

class CouponReceiveCallback extends ApiSubscriber<Boolean> {
    final CouponClickListener clickListener;

    CouponReceiveCallback(CouponClickListener clickListener, Activity activity) {
        super(activity);
        this.clickListener = clickListener;
    }

    @Override
    public void onNext(Boolean success) {
        // The Boolean is not read, so any delivered result takes this path.
        ToastUtil.show("已成功领取");
        // couponState true makes later taps do nothing, and received 1 keeps the claimed look if
        // bindCoupon runs again with this bean.
        clickListener.bean.couponState = true;
        clickListener.bean.received = 1;
        // These branches match the received branches of bindCoupon.
        if (1 == clickListener.bean.offline) {
            clickListener.couponItemView.stateIcon.setVisibility(View.VISIBLE);
            clickListener.couponItemView.iconImage.setImageResource(R.drawable.button_platcoupon_bg_offline_no);
            clickListener.couponItemView.conditionText.setTextColor(clickListener.couponItemView.conditionText.getContext().getResources().getColor(R.color.colorRed));
            clickListener.couponItemView.priceText.setTextColor(clickListener.couponItemView.priceText.getContext().getResources().getColor(R.color.colorRed));
        } else {
            clickListener.couponItemView.iconImage.setImageResource(R.drawable.button_platcoupon_bg_got2);
            clickListener.couponItemView.stateIcon.setVisibility(View.VISIBLE);
            clickListener.couponItemView.priceText.setTextColor(clickListener.couponItemView.priceText.getContext().getResources().getColor(R.color.colorRed));
            clickListener.couponItemView.conditionText.setTextColor(clickListener.couponItemView.conditionText.getContext().getResources().getColor(R.color.colorRed));
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
    }
}
