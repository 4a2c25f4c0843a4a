/*
 * Event object that carries only a success flag, passed to BaseEB.
 */
package com.almera.jianmate.model.eventbus;

public class RefreshGoodsHomeEB extends BaseEB {

    public RefreshGoodsHomeEB(boolean success) {
        super(success);
    }

}
