package com.almera.jianmate.event;

import com.almera.jianmate.model.eventbus.BaseEB;

/**
 * Asks the order lists to reload; isRefresh is the flag.
 */
public class RefreshEvent3 extends BaseEB {

    public RefreshEvent3(boolean change) {
        super(change);
    }

    public boolean isRefresh() {
        return isChange();
    }
}
