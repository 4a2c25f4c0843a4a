package com.almera.jianmate.event;

import com.almera.jianmate.model.eventbus.BaseEB;

/**
 * Asks the screens to close the red-packet popup.
 */
public class CloseRedEvent extends BaseEB {

    public CloseRedEvent(boolean change) {
        super(change);
    }

    public boolean isTriggered() {
        return isChange();
    }

    public boolean isClose() {
        return isChange();
    }
}
