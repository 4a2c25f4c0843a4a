/*
 * Picks, from every pairing of a coupon with a booking item, the pair whose amount left to pay
 * after the coupon discount and the booking price is lowest. calculatorBestPrice computes each
 * pair's discount and leftover, stores the candidates in a map sorted by leftover, then reads a
 * qualifying key from it. The chosen pair and its two amounts, as strings, come back in a
 * BestPath.
 */
package com.almera.jianmate.model.dto;

import com.almera.jianmate.model.bill.BookingItem;
import com.almera.jianmate.model.response.user.Coupon;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * 最佳抵扣路径
 */

public class BestPath {
    public BookingItem bookingItem;

    public Coupon.CouponBean couponItem;

    public String bookingPrice;

    /**
     * Discount the coupon gives, as the String form of a double, for example "40.0".
     */
    public String couponPrice;

    public BestPath(BookingItem bookingItem, Coupon.CouponBean couponItem, String bookingPrice, String couponPrice) {
        this.bookingItem = bookingItem;
        this.couponItem = couponItem;
        this.bookingPrice = bookingPrice;
        this.couponPrice = couponPrice;
    }

    /**
     * @param totalPrice   订单总金额
     */
    public static BestPath calculatorBestPrice(double totalPrice, List<Coupon.CouponBean> couponBeans, List<BookingItem> bookingItems) {
        // Sorted by leftover so that firstKey is the smallest. Pairs with exactly the same double
        // leftover compete for one slot.
        SortedMap<Double, BestPath> map = new TreeMap<>();

        for (Coupon.CouponBean couponBean : couponBeans) {
            for (BookingItem item : bookingItems) {
                double couponPrice = 0.0;
                double currentPrice;
                // Stackable coupon, with the discount applied once per full spending step: total
                // 250, spending 100 and discount 20 give floor(2.5) = 2 steps, couponPrice 40 and
                // currentPrice 210.
                if (couponBean.every == 1) {// 所得折扣 = 优惠券面值 * 可领取次数 = （行 / 满减面值）向下取整 * 优惠金额
                    double num = Math.floor(totalPrice / Double.valueOf(couponBean.spending));
                    couponPrice = Double.valueOf(couponBean.discount) * num;// 优惠券的折扣
                    currentPrice = totalPrice - (totalPrice < Double.valueOf(couponBean.spending) ? 0 : couponPrice);// 应该支付的金额
                } else { // 优惠券面值
                    // Single-use coupon that applies only when the total reaches spending: total
                    // 250, spending 100 and discount 20 leave 230 to pay.
                    couponPrice = totalPrice < Double.valueOf(couponBean.spending) ? 0.0 : Double.valueOf(couponBean.discount);
                    currentPrice = totalPrice - (totalPrice < Double.valueOf(couponBean.spending) ? 0 : couponPrice);// 应该支付的金额
                }
                // With currentPrice 210, a booking price of 200 gives 10 and a booking price of
                // 220 gives -10.
                double diff = currentPrice - Double.valueOf(item.booking_price);
                // A positive booking price above the payable amount drops the pair, so negative
                // keys come only from booking prices of zero or below.
                if (diff < 0.0 && Double.valueOf(item.booking_price) > 0.0) {
                    continue;
                }
                if (map.containsKey(diff)) {
                    BestPath tmpPath = map.get(diff);
                    // On an equal leftover, the new pair replaces the stored one when its booking
                    // price is lower or equal, so on a tie the later pair wins.
                    if (Double.valueOf(tmpPath.bookingPrice) >= Double.valueOf(item.booking_price)) {
                        map.put(diff, new BestPath(item, couponBean, item.booking_price, String.valueOf(couponPrice)));
                    }
                } else {
                    map.put(diff, new BestPath(item, couponBean, item.booking_price, String.valueOf(couponPrice)));
                }
            }
        }

        if (map.size() <= 0) {
            return null;
        } else if (map.firstKey() >= 0.0) {
            return map.get(map.firstKey());//返回抵扣现金最多的路径
        } else {
            // Negative keys come only from bookings priced zero or below, so the first entry
            // always sets defKey. The walk goes up through the keys and keeps the last key before
            // it stops, at the first non-negative key of a positively priced booking or the first
            // positive key of any other booking.
            double defKey = 0.0;
            for (Map.Entry<Double, BestPath> entry : map.entrySet()) {
                if (Double.valueOf(entry.getValue().bookingItem.booking_price) > 0.0) {
                    if (entry.getKey() >= 0.0) {
                        break;
                    } else {
                        defKey = entry.getKey();
                    }
                } else {
                    if (entry.getKey() > 0) {
                        break;
                    } else {
                        defKey = entry.getKey();
                    }
                }
            }
            return map.get(defKey);
        }
    }

    @Override
    public String toString() {
        // Reads fields of bookingItem and couponItem, so both must be non-null.
        return "BestPath{" +
                "bookingPrice='" + bookingPrice + '\'' +
                ", couponPrice='" + couponPrice + '\'' +
                ", bookingItem=" + bookingItem.booking_price +
                ", couponSending=" + couponItem.spending +
                ", couponDiscount=" + couponItem.discount +
                '}';
    }
}
