/*
 * Picks the best pairing of one coupon with one booking item for an order total.
 * calculatorBestPrice tries every coupon against every booking item and works out the amount left
 * after the coupon discount and the booking price. It files each pairing in a TreeMap keyed by
 * that amount, so the smallest remainder comes first. The winner is returned as a BestPath holding
 * both items, with the booking price and coupon discount as strings.
 */
package com.almera.jianmate.model.response.dto;

import com.almera.jianmate.model.response.bill.BookingItem;
import com.almera.jianmate.model.response.user.Coupon;

import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class BestPath {
    public String bookingPrice;
    public String couponPrice;
    public BookingItem bookingItem;
    public Coupon.CouponBean couponItem;

    public BestPath(BookingItem bookingItem, Coupon.CouponBean couponItem, String bookingPrice, String couponPrice) {
        this.bookingItem = bookingItem;
        this.couponItem = couponItem;
        this.bookingPrice = bookingPrice;
        this.couponPrice = couponPrice;
    }

    /**
     * 计算最优配比
     *
     * @param totalPrice   订单总价
     * @param couponBeans  包含优惠券的Item
     * @param bookingItems 预约的所有订单
     * @return 最优配比
     */
    public static BestPath calculatorBestPrice(double totalPrice, List<Coupon.CouponBean> couponBeans,
                                               List<BookingItem> bookingItems) {
        // Keys are remaining amounts in ascending order, so firstKey is the pairing that leaves
        // the least to pay; equal remainders share one slot.
        SortedMap<Double, BestPath> path = new TreeMap<>();
        double couponDiscount;
        double temp;
        double minUsedCashDiscount;
        // spending, discount and booking_price are strings parsed with Double.valueOf for every
        // pair, so each must hold a number.
        for (Coupon.CouponBean couponBean : couponBeans) {
            for (BookingItem bookingItem : bookingItems) {
                // With every == 1 the discount repeats once per full spending threshold: total
                // 300, spending 100, discount 20 gives floor(3) * 20 = 60, while total 90 gives 0.
                if (couponBean.every == 1) {
                    couponDiscount = Math.floor(totalPrice / Double.valueOf(couponBean.spending)) * (Double.valueOf
                            (couponBean.discount));
                    minUsedCashDiscount = totalPrice < Double.valueOf(couponBean.spending) ? 0.0d : couponDiscount;
                } else {
                    // Otherwise the discount applies once, and only when the total reaches
                    // spending: total 300, spending 100, discount 20 gives 20.
                    couponDiscount = totalPrice < Double.valueOf(couponBean.spending) ? 0.0d : (Double.valueOf(couponBean.discount));
                    minUsedCashDiscount = totalPrice < Double.valueOf(couponBean.spending) ? 0.0d : couponDiscount;
                }
                // Remaining amount after both reductions; total 300, discount 60 and booking_price
                // 50 give 190.
                temp = totalPrice - minUsedCashDiscount - Double.valueOf(bookingItem.booking_price);
                // A pairing that goes below zero is dropped when its booking price is positive, so
                // negative keys come only from bookings priced at zero or less.
                if (temp < 0 && Double.valueOf(bookingItem.booking_price) > 0) {
                    continue;
                }
                if (path.containsKey(temp)) {
                    // On an equal remainder, a pairing with a lower or equal booking price
                    // replaces the stored one, so a later equal-priced pairing wins.
                    if (Double.valueOf(path.get(temp).bookingPrice) >= (Double.valueOf(bookingItem.booking_price))) {
                        BestPath bestPath = new BestPath(bookingItem, couponBean, bookingItem.booking_price,
                                String.valueOf(couponDiscount));
                        path.put(temp, bestPath);
                    }
                } else {
                    BestPath bestPath = new BestPath(bookingItem, couponBean, bookingItem.booking_price,
                            String.valueOf(couponDiscount));
                    path.put(temp, bestPath);
                }
            }
        }
        // The map is empty when either list is empty or every pairing was dropped, and the caller
        // then gets null.
        if (path.size() <= 0) {
            return null;
        }
        // 最大返回节点
        if (path.firstKey() >= 0) {
            return path.get(path.firstKey());
        } else {
            // The smallest key is negative here. The ascending walk records keys up to zero and
            // stops at the first positive key, or at a non-negative key whose booking price is
            // positive. Keys -10, -5 and 8 return the -5 entry.
            double key = 0; // 最大返回
            for (Map.Entry<Double, BestPath> entry : path.entrySet()) {
                if (Double.valueOf(entry.getValue().bookingItem.booking_price) > 0) {
                    if (entry.getKey() >= 0) {
                        // 找到不大于0最大值
                        break;
                    } else {
                        // 当前最大仍小于0，记录
                        key = entry.getKey();
                    }
                } else {
                    if (entry.getKey() > 0) {
                        // 找到大于0最大值
                        break;
                    } else {
                        // 当前最大仍小于0，记录
                        key = entry.getKey();
                    }
                }
            }
            return path.get(key);
        }
    }

    @Override
    public String toString() {
        // Reads fields of both bookingItem and couponItem, so both must be non-null.
        return "BestPath{" +
                "bookingPrice='" + bookingPrice + '\'' +
                ", couponPrice='" + couponPrice + '\'' +
                ", bookingItem=" + bookingItem.booking_price +
                ", couponSending=" + couponItem.spending +
                ", couponDiscount=" + couponItem.discount +
                '}';
    }
}
