package com.almera.jianmate.event;

import com.almera.jianmate.model.eventbus.BaseEB;

/**
 * Tells the result of a payment.
 */
public class PayEvent extends BaseEB {

    public PayEvent(boolean change) {
        super(change);
    }

    public boolean isSuccess() {
        return isChange();
    }
}
