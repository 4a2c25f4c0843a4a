/*
 * Event object that carries only a success flag, passed to BaseEB.
 */
package com.almera.jianmate.model.eventbus;

public class BillRefreshEB extends BaseEB {

    public BillRefreshEB(boolean success) {
        super(success);
    }
}
