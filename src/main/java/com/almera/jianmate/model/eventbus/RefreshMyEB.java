/*
 * Event object that carries only a success flag, passed to BaseEB.
 */
package com.almera.jianmate.model.eventbus;

public class RefreshMyEB extends BaseEB {

    public RefreshMyEB(boolean success) {
        super(success);
    }
}
