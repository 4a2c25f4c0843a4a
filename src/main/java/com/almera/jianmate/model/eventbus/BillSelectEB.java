/*
 * Event object that carries only a success flag, passed to BaseEB.
 */
package com.almera.jianmate.model.eventbus;

public class BillSelectEB extends BaseEB {

    public BillSelectEB(boolean success) {
        super(success);
    }
}
