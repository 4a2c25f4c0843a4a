/*
 * Lists payment methods with codes and Chinese labels, including an ALL entry for the total, and
 * maps a label or code back to a constant by a linear scan that defaults to CASH.
 */
package com.almera.jianmate.model.enums;

public enum PayType {

    ALL("ALL", "合计"),
    GROUP("Q", "扫码"),
    CASH("C", "现金"),
    CARD("B", "银行卡"),
    WECHAT("W", "微信"),
    ALIPAY("A", "支付宝");

    private String mType;
    private String mName;

    PayType(String type, String name) {
        this.mType = type;
        this.mName = name;
    }

    /**
     * A null or unmatched label returns CASH.
     */
    public static PayType toEnumByName(String name) {
        for (PayType payType : PayType.values()) {
            if (payType.getName().equals(name)) {
                return payType;
            }
        }
        return CASH;
    }

    /**
     * Codes include the three-letter "ALL"; for example "Q" gives GROUP and "X" gives CASH.
     */
    public static PayType toEnumByType(String type) {
        for (PayType payType : PayType.values()) {
            if (payType.getType().equals(type)) {
                return payType;
            }
        }
        return CASH;
    }

    public String getName() {
        return mName;
    }

    public String getType() {
        return mType;
    }
}
