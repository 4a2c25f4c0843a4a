/*
 * Event object that carries only a success flag, passed to BaseEB.
 */
package com.almera.jianmate.model.eventbus;

public class BookingListRefreshEB extends BaseEB {

    public BookingListRefreshEB(boolean success) {
        super(success);
    }

}
