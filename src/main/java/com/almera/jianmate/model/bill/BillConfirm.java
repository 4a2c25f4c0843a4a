/*
 * Reply for the order confirmation page: discount, preorder voucher id, shipping address, per-shop
 * orders and coupons. Two int flags decide which sections are shown.
 */
package com.almera.jianmate.model.bill;

import com.almera.jianmate.model.Result;
import com.almera.jianmate.model.response.market.MarketShop;
import com.almera.jianmate.model.response.user.Address;
import com.almera.jianmate.model.response.user.Coupon;

import java.util.List;

/**
 * 订单确认页面的OBJ
 *
 */
public class BillConfirm extends Result {
    public String discount;
    public String expo_signup; // 晋集报名
    public String preorder_id; // 购物凭证
    public String suspend;
    public Address.AddressBean shipping; // 收货地址
    public List<MarketShop> shop; // 订单
    // 优惠券
    public List<Coupon.CouponBean> coupon;

    // 以下两个 1 是显示  0 是不显示
    public int show_coupon;
    public int show_booking;
}
