/*
 * Response for a booking payment page: expo and merchant info, cash-card, prepayment and fixed
 * amounts as strings, notices, a shipping address and a list of price tiers.
 */
package com.almera.jianmate.model.market;

import com.almera.jianmate.model.Result;
import com.almera.jianmate.model.response.user.Address;

import java.io.Serializable;
import java.util.List;

/**
 * 预订支付
 */

public class BookingPay extends Result implements Serializable {
    public String expo_signup;
    public String expo_id;
    public String name;
    public String remark;
    public String logo;
    public String cashcard;
    public String prepayment;
    public String fixed;
    public String suspend;
    public String notice;
    public Address.AddressBean shipping;
    public List<BookingLevel> level;

    /**
     * Each tier extends Result, so it carries Result's fields alongside its price and remark.
     */
    public static class BookingLevel extends Result implements Serializable {
        public String price;
        public String remark;
    }
}
