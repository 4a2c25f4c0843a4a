/*
 * Event with no payload of its own beyond the sticky flag handed to BaseEB.
 */
package com.almera.jianmate.model.eventbus.websocket.base;

import com.almera.jianmate.model.eventbus.BaseEB;

public class OnWebSocketServiceCreateEB extends BaseEB {
    public OnWebSocketServiceCreateEB(boolean mSticky) {
        super(mSticky);
    }
}
