/*
 * Event with a success flag and a coupon string read through getCoupon; the one-argument
 * constructor leaves the coupon null.
 */
package com.almera.jianmate.model.eventbus;

public class ShopCouponEB extends BaseEB {

    private String couponUsed;

    public ShopCouponEB(boolean success) {
        super(success);
    }

    public String getCoupon() {
        return couponUsed;
    }

    public ShopCouponEB(boolean success, String shopCoupon) {
        super(success);
        this.couponUsed = shopCoupon;
    }
}
