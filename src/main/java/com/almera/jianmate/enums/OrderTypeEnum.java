/*
 * Order types that pair a one-letter code with a display name, looked up from either by scanning
 * values() in declaration order, with ORDER_GOODS as the fallback.
 */
package com.almera.jianmate.enums;

public enum OrderTypeEnum {
    ORDER_GOODS("P", "商品订单"),
    ORDER_QUICK("Q", "快速下单"),
    ORDER_PRESALE("S", "预售订单"),
    ORDER_HOT("L", "特价抢购"),
    ORDER_BARGAIN("A", "砍价商品"),
    ORDER_HOME_PACKAGE("K", "特购包"),
    ORDER_PIN_TUAN("G", "拼团购"),
    ORDER_SALES_PROMOTION("J", "满减"),
    ORDER_SALES_ORDER_PROMOTION("D", "满减");

    private String mType;

    private String mName;

    OrderTypeEnum(final String type, final String name) {
        mType = type;
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public String getType() {
        return mType;
    }

    /**
     * The two promotion constants share one name, so a name lookup for it returns
     * ORDER_SALES_PROMOTION, the first one declared, and never ORDER_SALES_ORDER_PROMOTION; only
     * the codes "J" and "D" keep them apart.
     */
    public static OrderTypeEnum toEnumByName(String name) {
        for (OrderTypeEnum typeEnum : values()) {
            if (typeEnum.getName().equals(name)) {
                return typeEnum;
            }
        }
        return ORDER_GOODS;
    }

    public static OrderTypeEnum toEnumByType(String type) {
        for (OrderTypeEnum typeEnum : values()) {
            if (typeEnum.getType().equals(type)) {
                return typeEnum;
            }
        }
        // Unmatched or null codes yield ORDER_GOODS, the same result as a real "P".
        return ORDER_GOODS;
    }

}
