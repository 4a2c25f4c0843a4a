/*
 * Event object that carries only a success flag, passed to BaseEB.
 */
package com.almera.jianmate.model.eventbus;

public class ExpoBuyTicketsEB extends BaseEB {

    public ExpoBuyTicketsEB(boolean success) {
        super(success);
    }
}
