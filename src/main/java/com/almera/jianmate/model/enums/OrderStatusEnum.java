/*
 * Defines order lifecycle states, each with a one-letter status code and a Chinese label, plus
 * three linear lookups over values(). Two of them return a constant and fall back to ORDER_DONE
 * when nothing matches. The third returns only the label and falls back to an empty string.
 */
package com.almera.jianmate.model.enums;

public enum OrderStatusEnum {
    ORDER_WAIT_PAY("S", "待付款"),//此状态为新下的订单，未付款
    ORDER_WAIT_RECEIVE("P", "待收货"),
    ORDER_DONE("F", "已完成"),
    ORDER_REFUND("R", "已退货"),
    ORDER_REFUND_PART("A", "部分退货"),//如果退了一个商品，其他商品没有退，此状态为部分退货
    ORDER_CANCEL("C", "已取消"),
    ORDER_PIN_TUAN("G", "拼团中"),
    ORDER_APPRAISE("M", "已评价");

    private String mStatus;
    private String mName;

    OrderStatusEnum(String status, String name) {
        this.mStatus = status;
        this.mName = name;
    }

    /**
     * Takes a status code, not a name, and returns its label; for example "P" gives 待收货, while an
     * unknown code or null gives "".
     */
    public static String getEnumByName(String status) {
        for (OrderStatusEnum orderStatusEnum : OrderStatusEnum.values()) {
            if (orderStatusEnum.getStatus().equals(status)) {
                return orderStatusEnum.getName();
            }
        }
        return "";
    }

    /**
     * Matches the Chinese label exactly; a null or unmatched label gives ORDER_DONE.
     */
    public static OrderStatusEnum toEnumByName(String name) {
        for (OrderStatusEnum orderStatusEnum : OrderStatusEnum.values()) {
            if (orderStatusEnum.getName().equals(name)) {
                return orderStatusEnum;
            }
        }
        return ORDER_DONE;
    }

    /**
     * Matches the argument against status codes; "X" yields ORDER_DONE, the same result as a real
     * "F".
     */
    public static OrderStatusEnum toEnumByType(String type) {
        for (OrderStatusEnum orderStatusEnum : OrderStatusEnum.values()) {
            if (orderStatusEnum.getStatus().equals(type)) {
                return orderStatusEnum;
            }
        }
        return ORDER_DONE;
    }

    public String getName() {
        return mName;
    }

    public String getStatus() {
        return mStatus;
    }
}
