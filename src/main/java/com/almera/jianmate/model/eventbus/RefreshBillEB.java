/*
 * Event object that carries only a success flag, passed to BaseEB.
 */
package com.almera.jianmate.model.eventbus;

public class RefreshBillEB extends BaseEB {

    public RefreshBillEB(boolean success) {
        super(success);
    }
}
