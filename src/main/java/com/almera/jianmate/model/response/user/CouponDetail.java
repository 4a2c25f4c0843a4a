/*
 * Coupon detail response: one Coupon.CouponBean, a prompt text, and a CouponShare holding title,
 * content, image and url for sharing the coupon.
 */
package com.almera.jianmate.model.response.user;

import com.almera.jianmate.model.response.Result;

import java.io.Serializable;

/**
 * description: 优惠券详情
 */
public class CouponDetail extends Result implements Serializable {
    public Coupon.CouponBean coupon;
    public String prompt;
    public CouponShare share;

    public static class CouponShare implements Serializable {
        public String title;
        public String content;
        public String img;
        public String url;
    }

}
