/*
 * Order statuses that pair a one-letter code with a display name, looked up from either by a
 * linear scan that falls back to ORDER_DONE.
 */
package com.almera.jianmate.enums;

public enum OrderStatusEnum {
    ORDER_WAIT_PAY("S", "待付款"), ORDER_WAIT_RECEIVE("P", "待收货"), ORDER_DONE("F", "已完成"), ORDER_REFUND("R", "已退货"), ORDER_REFUND_PART("A", "部分退货"), ORDER_CANCEL("C", "已取消"), ORDER_PIN_TUAN("G", "拼团中"), ORDER_APPRAISE("M", "已评价");

    private String mStatus;

    private String mName;

    OrderStatusEnum(String status, String name) {
        mStatus = status;
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public String getStatus() {
        return mStatus;
    }

    public static OrderStatusEnum toEnumByName(String name) {
        for (OrderStatusEnum typeEnum : values()) {
            if (typeEnum.getName().equals(name)) {
                return typeEnum;
            }
        }
        return ORDER_DONE;
    }

    /**
     * Despite the parameter name, this matches against the status code, so toEnumByType("C")
     * yields ORDER_CANCEL; unknown or null codes yield ORDER_DONE, which cannot be told apart from
     * a real "F".
     */
    public static OrderStatusEnum toEnumByType(String type) {
        for (OrderStatusEnum typeEnum : values()) {
            if (typeEnum.getStatus().equals(type)) {
                return typeEnum;
            }
        }
        return ORDER_DONE;
    }
}
