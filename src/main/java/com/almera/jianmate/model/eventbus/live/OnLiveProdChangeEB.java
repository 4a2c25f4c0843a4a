/*
 * Event object that carries only a success flag, passed to BaseEB.
 */
package com.almera.jianmate.model.eventbus.live;

import com.almera.jianmate.model.eventbus.BaseEB;

public class OnLiveProdChangeEB extends BaseEB {

    public OnLiveProdChangeEB(boolean success) {
        super(success);
    }
}
