/*
 * Marks what a payment is for (goods order, expo deposit, expo ticket or recharge) with a
 * one-letter code and a Chinese label.
 */
package com.almera.jianmate.model.enums;

public enum PayTypeEnum {
    GOODS_ORDER("O", "商品订单"),
    EXPO_BOOKING("B", "家博会定金"),
    EXPO_TICKET("T", "家博会门票"),
    RECHARGE("I", "充值");

    private String mType;
    private String mName;

    PayTypeEnum(String type, String name) {
        this.mType = type;
        this.mName = name;
    }

    public String getName() {
        return mName;
    }

    public String getType() {
        return mType;
    }
}
