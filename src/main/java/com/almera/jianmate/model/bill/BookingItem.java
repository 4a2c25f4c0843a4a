/*
 * Serializable pair of a booking id and its price string.
 */
package com.almera.jianmate.model.bill;

import java.io.Serializable;

/**
 * 提货券详情
 *
 */
public class BookingItem implements Serializable {
    public String booking_id;
    public String booking_price;
}
