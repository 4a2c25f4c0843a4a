/*
 * Payment response that adds an int success flag and the order status text to the shared Result
 * fields.
 */
package com.almera.jianmate.model.response.bill;

import com.almera.jianmate.model.response.Result;

public class PosPay extends Result {
    /**
     * 是否支付成功
     */
    public int pay_succ;

    /**
     * 订单状态
     */
    public String order_status;
}
