/*
 * Filters, against a total fixed at construction, the booking items that can still be reserved
 * once a coupon amount is taken off, keeping list order.
 */
package com.almera.jianmate.model.dto;

import com.almera.jianmate.model.bill.BookingItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择券后，支持预定
 */

public class CouponChoose {
    private double mTotalPrice = 0.0;

    private List<BookingItem> mBookingItems = new ArrayList<>();

    public CouponChoose(double totalPrice, List<BookingItem> bookingItems) {
        mTotalPrice = totalPrice;
        mBookingItems = bookingItems;
    }

    public List<BookingItem> selectedCouponBookings(double coupon_price) {
        List<BookingItem> items = new ArrayList<>();
        // Total 300 with a coupon of 50 leaves 250, so items priced up to 250 are kept. Booking
        // prices must parse as numbers.
        double price = mTotalPrice - coupon_price;
        for (BookingItem itemBean : mBookingItems) {
            //小于抵用券抵用部分则可点击预定使用抵用券
            if (Double.valueOf(itemBean.booking_price) <= price) {
                items.add(itemBean);
            }
        }
        return items;
    }
}
