/*
 * Lists the goods sort orders with one-letter codes and labels; the codes don't follow the names,
 * for example SALES is A and PRICE_DESC is D.
 */
package com.almera.jianmate.model.enums;

public enum GoodsSortEnum {
    SYNTHESIZE("S", "综合"),
    PRICE_ASC("P", "价格顺序"),
    PRICE_DESC("D", "价格倒序"),
    SALES("A", "销量");

    private String mType;
    private String mName;

    GoodsSortEnum(String status, String name) {
        this.mType = status;
        this.mName = name;
    }

    public String getName() {
        return mName;
    }

    public String getType() {
        return mType;
    }
}
