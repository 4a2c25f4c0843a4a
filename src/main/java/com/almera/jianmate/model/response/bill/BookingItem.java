/*
 * A serializable pair of strings, a booking id and its price.
 */
package com.almera.jianmate.model.response.bill;

import java.io.Serializable;

public class BookingItem implements Serializable {
    public String booking_id;
    public String booking_price;
}
