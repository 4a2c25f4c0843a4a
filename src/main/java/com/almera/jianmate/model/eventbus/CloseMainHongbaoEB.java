/*
 * Event object that carries only a success flag, passed to BaseEB.
 */
package com.almera.jianmate.model.eventbus;

public class CloseMainHongbaoEB extends BaseEB {

    public CloseMainHongbaoEB(boolean success) {
        super(success);
    }
}
