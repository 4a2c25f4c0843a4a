/*
 * Gives each review filter (good, middle, bad, with pictures) a one-letter code and a Chinese
 * label, with no reverse lookup.
 */
package com.almera.jianmate.model.enums;

public enum GoodsEvaluateEnum {
    GOODS("G", "好"),
    MIDDLE("M", "中"),
    BAD("B", "差"),
    PIC("P", "有图");

    private String mType;
    private String mName;

    GoodsEvaluateEnum(String type, String name) {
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
