/*
 * Event object that carries only a success flag, passed to BaseEB.
 */
package com.almera.jianmate.model.eventbus;

public class OnWithdrawApplySuccessEB extends BaseEB {

    public OnWithdrawApplySuccessEB(boolean success) {
        super(success);
    }
}
