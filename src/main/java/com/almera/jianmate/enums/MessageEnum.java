/*
 * Message kinds that pair a type code with a display name, with lookups by either that scan
 * values() in declaration order and default to TEXT.
 */
package com.almera.jianmate.enums;

public enum MessageEnum {

    TEXT("1", "文字"), IMAGE("0", "图片"), GOOD("2", "商品"), FAQ("3", "FAQ");

    private String mType;

    private String mName;

    MessageEnum(String type, String name) {
        mType = type;
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public String getType() {
        return mType;
    }

    public static MessageEnum toEnumByName(String name) {
        for (MessageEnum typeEnum : values()) {
            if (typeEnum.getName().equals(name)) {
                return typeEnum;
            }
        }
        return TEXT;
    }

    public static MessageEnum toEnumByType(String type) {
        for (MessageEnum typeEnum : values()) {
            if (typeEnum.getType().equals(type)) {
                return typeEnum;
            }
        }
        // Unmatched or null types map to TEXT, so an unknown code "9" is treated as a text
        // message; IMAGE is code "0" and TEXT is code "1".
        return TEXT;
    }

}
