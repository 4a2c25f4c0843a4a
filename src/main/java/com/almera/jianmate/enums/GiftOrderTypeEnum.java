/*
 * Two gift order kinds, each pairing a one-letter type code with a display name; no lookup from
 * code back to constant is given here.
 */
package com.almera.jianmate.enums;

public enum GiftOrderTypeEnum {

    ORDER_GOODS("O", "商品订单"), ORDER_BOOK("B", "定金订单");

    private String mType;

    private String mName;

    GiftOrderTypeEnum(String type, String name) {
        mType = type;
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public String getType() {
        return mType;
    }
}
