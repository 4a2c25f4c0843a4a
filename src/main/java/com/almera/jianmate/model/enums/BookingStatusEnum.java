/*
 * Pairs each booking state with a one-letter code and a Chinese label, read through getters; there
 * is no reverse lookup from a code or a label.
 */
package com.almera.jianmate.model.enums;

public enum BookingStatusEnum {
    BOOKING_LOTTERY("L", "已抽奖"),
    BOOKING_USED("U", "已使用"),
    BOOKING_DONE("F", "已完成"),
    BOOKING_CANCEL("C", "已取消");

    private String mStatus;
    private String mName;

    BookingStatusEnum(String status, String name) {
        this.mStatus = status;
        this.mName = name;
    }

    public String getName() {
        return mName;
    }

    public String getStatus() {
        return mStatus;
    }

}
