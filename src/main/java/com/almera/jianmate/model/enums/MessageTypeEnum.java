/*
 * Sorts notifications into activity, order, balance or system groups, each with a one-letter code
 * and a Chinese label, without lookup helpers.
 */
package com.almera.jianmate.model.enums;

public enum MessageTypeEnum {
    ACTIVITY("A", "活动"),
    ORDER("O", "订单"),
    BALANCE("B", "余额"),
    MSG("S", "系统消息");

    private String mType;
    private String mName;

    MessageTypeEnum(String status, String name) {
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
