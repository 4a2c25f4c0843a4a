/*
 * Event with a medal id and a success flag; the public notifyItemIndex stays -1 until someone
 * assigns it after construction.
 */
package com.almera.jianmate.model.eventbus.live;

import com.almera.jianmate.model.eventbus.BaseEB;

public class OnGetMedalSuccessEB extends BaseEB {

    public int notifyItemIndex = -1;
    public String medalId;

    public OnGetMedalSuccessEB(String medalId, boolean success) {
        super(success);
        this.medalId = medalId;
    }
}
