/*
 * Enumerates order kinds with one-letter type codes and Chinese labels, and converts either one
 * back to a constant by a linear scan that defaults to ORDER_GOODS.
 */
package com.almera.jianmate.model.enums;

public enum OrderTypeEnum {
    ORDER_GOODS("P", "商品订单"),
    ORDER_HOT("L", "特价抢购"),
    ORDER_VIRTUAL("V", "虚拟商品订单"),
    ORDER_BARGAIN("A", "砍价商品"),
    ORDER_HALF("H", "半价购"),
    ORDER_PIN_TUAN("G", "拼团购"),
    ORDER_QUICK("Q", "快速下单"),
    ORDER_HOME_PACKAGE("K", "特购包"),
    ORDER_PRESALE("S", "预售订单"),
    ORDER_HOUSE_TYPE("W", "全屋整装");

    private String mType;
    private String mName;

    OrderTypeEnum(String type, String name) {
        this.mType = type;
        this.mName = name;
    }

    /**
     * Needs an exact match on the label; a null or unmatched label gives ORDER_GOODS, the same as
     * a real goods order.
     */
    public static OrderTypeEnum toEnumByName(String name) {
        for (OrderTypeEnum orderType : OrderTypeEnum.values()) {
            if (orderType.getName().equals(name)) {
                return orderType;
            }
        }
        return ORDER_GOODS;
    }

    /**
     * Scans the codes in declaration order; for example "Q" returns ORDER_QUICK, while "Z" returns
     * ORDER_GOODS.
     */
    public static OrderTypeEnum toEnumByType(String type) {
        for (OrderTypeEnum orderType : OrderTypeEnum.values()) {
            if (orderType.getType().equals(type)) {
                return orderType;
            }
        }
        return ORDER_GOODS;
    }

    public String getName() {
        return mName;
    }

    public String getType() {
        return mType;
    }
}
