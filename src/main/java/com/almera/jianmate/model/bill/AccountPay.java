/*
 * Payment reply that adds the booking id returned after an order is paid.
 */
package com.almera.jianmate.model.bill;

import com.almera.jianmate.model.Result;

/**
 * 订单支付完成之后返回的 booking_id
 *
 */
public class AccountPay extends Result {
    public String booking_id;
}
