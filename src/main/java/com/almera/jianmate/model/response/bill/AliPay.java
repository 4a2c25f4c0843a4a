/*
 * Extends Result with a booking id and an order information string.
 */
package com.almera.jianmate.model.response.bill;

import com.almera.jianmate.model.response.Result;

public class AliPay extends Result {

    public String booking_id;//orderId
    public String order_info;//data
}
