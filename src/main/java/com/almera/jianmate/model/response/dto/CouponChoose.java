/*
 * Narrows a list of booking items to those whose booking_price fits within the order total once a
 * coupon discount is taken off.
 */
package com.almera.jianmate.model.response.dto;

import com.almera.jianmate.model.response.bill.BookingItem;

import java.util.ArrayList;
import java.util.List;

public class CouponChoose {
    private double mTotalPrice = 0;
    private List<BookingItem> mBookingItems = new ArrayList<>();

    /**
     * Stores the given list itself, replacing the empty default.
     */
    public CouponChoose(double totalPrice, List<BookingItem> bookingItems) {
        this.mTotalPrice = totalPrice;
        this.mBookingItems = bookingItems;
    }

    /**
     * With total 200 and discount 30 the limit is 170: a booking at 170 is kept and one at 171 is
     * not. A new list is returned, which is empty when nothing fits.
     */
    public List<BookingItem> selectedCouponBookings(double couponDiscount) {
        List<BookingItem> items = new ArrayList<>();
        double currentPrice = mTotalPrice - couponDiscount;
        for (BookingItem item : mBookingItems) {
            if (Double.valueOf(item.booking_price) <= currentPrice) {
                items.add(item);
            }
        }
        return items;
    }

}
