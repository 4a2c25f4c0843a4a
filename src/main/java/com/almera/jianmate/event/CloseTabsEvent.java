package com.almera.jianmate.event;

import com.almera.jianmate.model.eventbus.BaseEB;

/**
 * Asks the main screen to close its tab pages.
 */
public class CloseTabsEvent extends BaseEB {

    public CloseTabsEvent(boolean change) {
        super(change);
    }

    public boolean isTriggered() {
        return isChange();
    }
}
