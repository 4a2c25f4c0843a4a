package com.almera.jianmate.model.bill;

import com.almera.jianmate.model.Result;

import java.io.Serializable;

/**
 * Gift entry with a time window, codes, pictures and a type letter. The is-methods test type and
 * verify_status against fixed strings.
 */
public class Gift extends Result implements Serializable {
    public static final String GIFT_DIVIDER = "-100";
    public String begin_time; // 开始时间
    public String code; // 二维码
    public String code_pic; // 二维码图片
    public String end_time; // 结束时间
    public String gift_id; // id
    public String name; // 名字
    public String page_url; // url
    public String pic_url; // 图片
    public String promotion_id;
    public String shop_name;
    public String type; // C优惠券 G实物 J晋邦币 R退货
    public String verify_qrcode; // 提货码
    public String verify_status;

    /**
     * Calling equals on the literal means a null type returns false instead of throwing.
     */
    public boolean isCoupon() {
        return "C".equals(type);
    }

    public boolean isInKind() {
        return "G".equals(type);
    }

    public boolean isAlmeraBi() {
        return "J".equals(type);
    }

    public boolean isRefund() {
        return "R".equals(type);
    }

    /**
     * Only the string "1" counts as verified. Null or any other value is false.
     */
    public boolean isVerify() {
        return "1".equals(verify_status);
    }
}
