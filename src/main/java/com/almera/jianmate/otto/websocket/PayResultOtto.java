/*
 * Event that reports whether payment for an order succeeded, with a mutable success flag and order
 * id.
 */
package com.almera.jianmate.otto.websocket;

import com.almera.jianmate.model.eventbus.BaseEB;

public class PayResultOtto extends BaseEB {
    private boolean isSuccess;
    private String order_id;

    /**
     * isSticky goes to BaseEB. The success flag and order id are stored as given.
     */
    public PayResultOtto(boolean isSticky, boolean success, String order_id) {
        super(isSticky);
        isSuccess = success;
        this.order_id = order_id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }
}
