/*
 * Labels income records with one-letter codes and Chinese names; there is no lookup method, so
 * callers map a code back by scanning values().
 */
package com.almera.jianmate.model.enums;

public enum IncomeTypeEnum {
    ORDER("O", "订单支付"),
    BOOKING("B", "定金支付"),
    TICKET("T", "门票支付"),
    RETURN("R", "返现"),
    WITHDRAW("W", "提现"),
    /**
     * RECHARGE and PAY both use code I, so a scan of values() by code returns RECHARGE first.
     */
    RECHARGE("I", "充值"),
    PAY("I", "支付充值"),
    REFUND("F", "退款"),
    CASH("C", "现金券");

    private String mType;
    private String mName;

    IncomeTypeEnum(String status, String name) {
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
