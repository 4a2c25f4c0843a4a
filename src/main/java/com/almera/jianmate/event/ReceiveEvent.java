package com.almera.jianmate.event;

import com.almera.jianmate.model.eventbus.BaseEB;

/**
 * Tells that goods or gifts were received, for one order when it has an id.
 */
public class ReceiveEvent extends BaseEB {

    private final String orderId;

    public ReceiveEvent(boolean change) {
        this(change, null);
    }

    public ReceiveEvent(boolean change, String orderId) {
        super(change);
        this.orderId = orderId;
    }

    public boolean isSuccess() {
        return isChange();
    }

    public String getOrderId() {
        return orderId;
    }
}
