/*
 * Event with a success flag and an optional order id; the one-argument constructor leaves the
 * order id null.
 */
package com.almera.jianmate.model.eventbus;

public class BillDetailRefreshEB extends BaseEB {

    private String orderId;

    public BillDetailRefreshEB(boolean success) {
        super(success);
    }

    public String getOrderId() {
        return orderId;
    }

    public BillDetailRefreshEB(boolean success, String orderId) {
        super(success);
        this.orderId = orderId;
    }
}
