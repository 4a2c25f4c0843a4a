/*
 * Reply holding the fields a WeChat payment request needs, plus the booking id.
 */
package com.almera.jianmate.model.bill;

import com.almera.jianmate.model.Result;

/**
 * 微信支付
 *
 */
public class WechatPay extends Result {
    public String appid;
    public String partnerid;
    public String noncestr;
    /**
     * Named wpackage because package is a Java keyword.
     */
    public String wpackage;
    public String timestamp;
    public String prepayid;
    public String sign;
    public String booking_id;

}
