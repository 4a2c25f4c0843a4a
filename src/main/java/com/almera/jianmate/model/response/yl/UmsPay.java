/*
 * Result subclass carrying the string fields a payment call returns, such as booking, prepay and
 * ticket order ids.
 */
package com.almera.jianmate.model.response.yl;

import com.almera.jianmate.model.response.Result;

public class UmsPay extends Result {
    public String booking_id;
    public String jsapi_request_url;
    public String js_pay_request;// JSAPI支付请求内容
    public String app_pay_request;//App支付请求内容
    public String prepay_id;
    public String ticket_order_id;
}
