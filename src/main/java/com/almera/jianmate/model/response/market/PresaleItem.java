/*
 * Presale terms of a product. Start and limit times arrive in seconds and are exposed in
 * milliseconds through the getters. getPrepayment trims a zero-cents suffix from the prepayment
 * string for display.
 */
package com.almera.jianmate.model.response.market;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class PresaleItem implements Serializable {
    public String phase;
    private String prepayment;
    public String deduction;
    public String order_end_time;
    public String pay_end_time;
    private long order_time_start;
    public long order_time_limit;
    public String prepay_number;

    public String pay_begin_time;
    public String order_begin_time;
    public List<Stage> staged_price;


    /**
     * Multiplies by 1000 to get milliseconds; for example 60 becomes 60000. The product is a long,
     * so the result does not overflow for second-based times.
     */
    public long getOrderLimitTimestamp() {
        return order_time_limit * 1000;
    }

    public long getOrderStartTimestamp() {
        return order_time_start * 1000;
    }

    /**
     * Drops a ".00" fraction. "99.00" gives "99", while "99.50", "99.0" and "99" come back
     * unchanged. Null or empty values are returned as they are.
     */
    public String getPrepayment() {
        if (!TextUtils.isEmpty(prepayment)) {
            String[] arr = prepayment.split("\\.");
            if (arr.length > 1) {
                if (arr[1].equals("00")) {
                    return arr[0];
                }
            }
        }
        return prepayment;
    }

    public static class Stage implements Serializable {
        public String number;
        public String price;
    }
}
