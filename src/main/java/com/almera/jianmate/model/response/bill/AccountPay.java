/*
 * Extends Result with a single booking_id string, noted as the order id.
 */
package com.almera.jianmate.model.response.bill;

import com.almera.jianmate.model.response.Result;

public class AccountPay extends Result {
    public String booking_id;//orderId
}
