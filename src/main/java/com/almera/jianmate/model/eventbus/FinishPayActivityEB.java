/*
 * Event object that carries only a success flag, passed to BaseEB.
 */
package com.almera.jianmate.model.eventbus;

public class FinishPayActivityEB extends BaseEB {

    public FinishPayActivityEB(boolean success) {
        super(success);
    }
}
