package com.almera.jianmate.model.eventbus;

/**
 * Base of the EventBus events: every event carries the flag it was made with, read through
 * isChange (subscribers act only when it is true).
 */
public class BaseEB {
    private boolean change;

    public BaseEB(boolean change) {
        this.change = change;
    }

    public boolean isChange() {
        return change;
    }

    public void setChange(boolean change) {
        this.change = change;
    }
}
