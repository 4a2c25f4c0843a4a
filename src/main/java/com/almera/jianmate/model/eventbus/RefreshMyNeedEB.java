/*
 * Event object that carries only a success flag, passed to BaseEB.
 */
package com.almera.jianmate.model.eventbus;

public class RefreshMyNeedEB extends BaseEB {

    public RefreshMyNeedEB(boolean success) {
        super(success);
    }
}
