/*
 * Event object that carries only a success flag, passed to BaseEB.
 */
package com.almera.jianmate.model.eventbus;

public class OnChangeMyInfoEB extends BaseEB {

    public OnChangeMyInfoEB(boolean success) {
        super(success);
    }
}
