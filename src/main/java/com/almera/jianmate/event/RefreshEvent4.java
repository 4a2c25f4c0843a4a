package com.almera.jianmate.event;

import com.almera.jianmate.model.eventbus.BaseEB;

/**
 * Tells that a payment or recharge finished; the flag says it succeeded.
 */
public class RefreshEvent4 extends BaseEB {

    public RefreshEvent4(boolean change) {
        super(change);
    }

    public boolean isTriggered() {
        return isChange();
    }

    public boolean isSuccess() {
        return isChange();
    }
}
