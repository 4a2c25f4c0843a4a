/*
 * Event object that carries only a success flag, passed to BaseEB.
 */
package com.almera.jianmate.model.eventbus;

public class RefreshRechargeEB extends BaseEB {

    public RefreshRechargeEB(boolean success) {
        super(success);
    }
}
