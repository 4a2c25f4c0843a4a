/*
 * Holds payment tag constants, and each instance wraps one chosen tag in a public, mutable field.
 */
package com.almera.jianmate.model.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PayTag {

    /**
     * 微信
     */
    public static final String TAG_WEIXIN = "W";
    /**
     * 支付宝
     */
    public static final String TAG_ALIPAY = "A";
    /**
     * 现金
     */
    public static final String TAG_CASH = "C";

    /**
     * The QR and card tags are whole words, unlike the one-letter tags above.
     */
    public static final String TAG_QR_PAY = "PayQr";

    public static final String TAG_CARD_PAY = "CardPay";

    public String payTag;

    public PayTag(String payTag) {
        this.payTag = payTag;
    }

    /**
     * Source retention means the compiler discards this marker annotation, so it has no runtime
     * effect.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PayTagDef{}
}
