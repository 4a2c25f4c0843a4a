/*
 * Names the two payment platforms, Alipay with code A and WeChat Pay with code W, exposed only
 * through getters.
 */
package com.almera.jianmate.model.enums;

public enum PayPlatformEnum {
    ALI("A", "支付宝"),
    WECHAT("W", "微信支付");

    private String mType;
    private String mName;

    PayPlatformEnum(String type, String name) {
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
