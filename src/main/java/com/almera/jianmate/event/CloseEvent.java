/*
 * Carries BaseEB's change flag as a close request; isTriggered and isClose both simply return
 * isChange.
 */
package com.almera.jianmate.event;

import com.almera.jianmate.model.eventbus.BaseEB;

/**
 * Asks the listening screens to close.
 */
public class CloseEvent extends BaseEB {

    public CloseEvent(boolean change) {
        super(change);
    }

    public boolean isTriggered() {
        return isChange();
    }

    public boolean isClose() {
        return isChange();
    }
}
