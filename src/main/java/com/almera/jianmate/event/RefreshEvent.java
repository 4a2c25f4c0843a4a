package com.almera.jianmate.event;

import com.almera.jianmate.model.eventbus.BaseEB;

/**
 * Asks the screens that listen to reload.
 */
public class RefreshEvent extends BaseEB {

    public RefreshEvent(boolean change) {
        super(change);
    }
}
