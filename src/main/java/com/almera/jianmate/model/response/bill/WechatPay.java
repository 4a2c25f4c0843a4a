/*
 * Holds the parameters returned for a WeChat Pay app payment, with each kept as a string, plus the
 * booking_id it belongs to.
 */
package com.almera.jianmate.model.response.bill;

import com.almera.jianmate.model.response.Result;

public class WechatPay extends Result {
    public String appid;
    public String partnerid;
    public String prepayid;
    public String wpackage;
    public String noncestr;
    public String timestamp;
    public String sign;
    public String booking_id;
}
