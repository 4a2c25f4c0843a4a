/*
 * Event reporting the result of a payment for one order, holding a success flag and an order id
 * that setters can change after construction.
 */
package com.almera.jianmate.model.eventbus.websocket;

import com.almera.jianmate.model.eventbus.BaseEB;

public class PayResultEB extends BaseEB {
    private boolean isSuccess;
    private String order_id;

    public PayResultEB(boolean sticky, boolean isSuccess, String order_id) {
        super(sticky);
        this.isSuccess = isSuccess;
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
