/*
 * Extends Result with one gift entry; each boolean helper compares the one-letter type code, or
 * verify_status, against a fixed string.
 */
package com.almera.jianmate.model.response.bill;

import com.almera.jianmate.model.response.Result;

import java.io.Serializable;

public class Gift extends Result implements Serializable {
    public String gift_id;
    public String type;
    public String code;//该字段表示内容id
    public String name; //内容名称
    public String shop_name;
    public String begin_time;
    public String end_time;
    public String pic_url;
    public String verify_status;
    public String verify_qrcode; //核销码图标
    public String code_pic;
    public String promotion_id;
    public String page_url;//(礼品为“I”时该字段存在)

    /**
     * A string constant, so code comparing a value with it needs equals, not ==.
     */
    public static final String GIFT_DIVIDER = "-100";//间隔符

    /**
     * Each check calls equals on the constant, so a null type gives false instead of throwing.
     */
    public boolean isCoupon() {
        return "C".equals(type);
    }

    public boolean isAlmeraBi() {
        return "J".equals(type);
    }

    public boolean isAlmeraHB() {
        return "S".equals(type);
    }

    public boolean isInKind() {
        return "G".equals(type);
    }

    public boolean isRefund() {
        return "R".equals(type);
    }

    public boolean isVerify() {
        return "1".equals(verify_status);
    }
}
