/*
 * Identifies chat message content kinds by a digit code and a label, with lookups by label or by
 * code that fall back to TEXT.
 */
package com.almera.jianmate.model.enums;

public enum MessageEnum {
    TEXT("1", "文字"),
    IMAGE("0","图片"),
    GOOD("2","商品"),
    FAQ("3", "FAQ");

    private String mType;
    private String mName;

    MessageEnum(String status, String name) {
        this.mType = status;
        this.mName = name;
    }

    /**
     * A label that matches no constant, or null, returns TEXT.
     */
    public static MessageEnum toEnumByName(String name) {
        for (MessageEnum messageEnum : MessageEnum.values()) {
            if (messageEnum.getName().equals(name)) {
                return messageEnum;
            }
        }
        return TEXT;
    }

    /**
     * Same scan by code, so an unknown code such as "9" is treated as TEXT; IMAGE uses "0", which
     * is not the first code declared.
     */
    public static MessageEnum toEnumByType(String type) {
        for (MessageEnum messageEnum : MessageEnum.values()) {
            if (messageEnum.getType().equals(type)) {
                return messageEnum;
            }
        }
        return TEXT;
    }

    public String getName() {
        return mName;
    }

    public String getType() {
        return mType;
    }
}
