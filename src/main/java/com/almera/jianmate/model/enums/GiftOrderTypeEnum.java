/*
 * Tags a gift order as a goods order or a deposit order, using a one-letter type code and a
 * Chinese label read through getters.
 */
package com.almera.jianmate.model.enums;

public enum GiftOrderTypeEnum {
    ORDER_GOODS("O", "商品订单"),
    ORDER_BOOK("B", "定金订单");

    private String mType;
    private String mName;

    GiftOrderTypeEnum(String type, String name) {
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
