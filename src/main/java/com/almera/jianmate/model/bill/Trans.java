/*
 * One payment record with an order id, price, type and time. Because it extends Result, each
 * record also carries the status fields.
 */
package com.almera.jianmate.model.bill;

import com.almera.jianmate.model.Result;

import java.io.Serializable;

/**
 * 支付账号记录
 *
 */
public class Trans extends Result implements Serializable {
    public String order_id;
    public String price;
    public String type;
    public String add_time;
}
