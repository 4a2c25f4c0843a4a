/*
 * Extends Result with the data for confirming an order: shops, shop and platform coupons, shipping
 * address, coin list and percentage, discount and decoration plan. getCanUseJmtCoin combines
 * jmtcash and jmtcash_percent to cap how much of a price the coin may cover, and the two flag
 * methods read int fields that count only when equal to 1.
 */
package com.almera.jianmate.model.response.bill;

import com.almera.jianmate.model.response.Result;
import com.almera.jianmate.model.response.market.AlmeraBiList;
import com.almera.jianmate.model.response.market.MarketShop;
import com.almera.jianmate.model.response.user.Address;
import com.almera.jianmate.model.response.user.Coupon;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.JsonUtil;

import java.util.List;

public class BillConfirm extends Result {
    public List<MarketShop> shop;

    public List<Coupon.CouponBean> coupon;
    public List<Coupon.CouponBean> plat_coupon;

    public String suspend;
    public String expo_signup; // 晋集报名
    public String preorder_id; // 购物凭证
    public Address.AddressBean shipping;
    public List<AlmeraBiList.AlmeraBi> jmtcash;
    public String jmtcash_percent;

    public int show_coupon;
    public String home_mall_id;
    public String discount; //订单优惠金额
    public DecorationInfo decoration_info; // 全屋整装方案（order_type W）
    public int show_booking;

    /**
     * Checks only that a percentage string is present; it does not look at the jmtcash list that
     * getCanUseJmtCoin also needs.
     */
    public boolean canUseJmtCoin() {
        return CheckUtil.isNotEmpty(jmtcash_percent);
    }

    /**
     * Returns the product from JsonUtil.multiply of originPrice and the parsed jmtcash_percent,
     * capped at the first jmtcash entry's value; with a null or empty list it returns 0.
     */
    public double getCanUseJmtCoin(double originPrice) {
        double canUseJmtCoinPrice = 0;
        // Only the first list entry counts; any later entries are ignored.
        AlmeraBiList.AlmeraBi jmtCoin = jmtcash != null && jmtcash.size() > 0 ? jmtcash.get(0) : null;
        if (jmtCoin != null) {
            canUseJmtCoinPrice = JsonUtil.multiply(originPrice, JsonUtil.parseDouble(jmtcash_percent));
            // Cap step: if the product is 20 and the entry's value is 15, the result is lowered to
            // 15.
            if (canUseJmtCoinPrice > jmtCoin.value) {
                canUseJmtCoinPrice = jmtCoin.value;
            }
        }
        return canUseJmtCoinPrice;
    }

    /**
     * Both flags give true only for exactly 1; 0, the unset default, and any other value give
     * false.
     */
    public boolean isShowCoupon() {
        return show_coupon == 1;
    }

    public boolean isShowBooking() {
        return show_booking == 1;
    }
}
