/*
 * Event object that carries only a success flag, passed to BaseEB.
 */
package com.almera.jianmate.model.eventbus;

public class FinishEB extends BaseEB {

    public FinishEB(boolean success) {
        super(success);
    }
}
