/*
 * Event object that carries only a success flag, passed to BaseEB.
 */
package com.almera.jianmate.model.eventbus;

public class OnShareStyleOneFragmentDismissEB extends BaseEB {

    public OnShareStyleOneFragmentDismissEB(boolean success) {
        super(success);
    }
}
