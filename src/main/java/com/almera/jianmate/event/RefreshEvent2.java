package com.almera.jianmate.event;

import com.almera.jianmate.model.eventbus.BaseEB;

/**
 * Asks the comment and personal pages to reload; shouldRefresh is the flag.
 */
public class RefreshEvent2 extends BaseEB {

    public RefreshEvent2(boolean change) {
        super(change);
    }

    public boolean shouldRefresh() {
        return isChange();
    }
}
