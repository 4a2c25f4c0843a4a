/*
 * Extends Result with payment request strings, a prepay id, a booking id and a payment URL.
 */
package com.almera.jianmate.model.response.bill;

import com.almera.jianmate.model.response.Result;

public class LyPay extends Result {
    public String js_pay_request;
    public String app_pay_request;
    public String prepay_id;
    public String booking_id; //orderId
    public String jsapi_request_url; //支付url
}
