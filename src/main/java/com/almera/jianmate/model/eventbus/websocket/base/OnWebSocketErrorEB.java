/*
 * Event for a WebSocket error, holding the affected connection's key in a private field.
 */
package com.almera.jianmate.model.eventbus.websocket.base;

import com.almera.jianmate.model.eventbus.BaseEB;

public class OnWebSocketErrorEB extends BaseEB {

    private String key;

    public OnWebSocketErrorEB(boolean mSticky, String key) {
        super(mSticky);
        this.key = key;
    }
}
