/*
 * Event object that carries only a success flag, passed to BaseEB.
 */
package com.almera.jianmate.model.eventbus;

public class RefreshPayEB extends BaseEB {

    public RefreshPayEB(boolean success) {
        super(success);
    }
}
