/*
 * Event for an opened WebSocket connection, exposing that connection's key as a public field.
 */
package com.almera.jianmate.model.eventbus.websocket.base;

import com.almera.jianmate.model.eventbus.BaseEB;

public class OnWebSocketOpenedEB extends BaseEB {
    public String key;
    public OnWebSocketOpenedEB(boolean mSticky, String key) {
        super(mSticky);
        this.key = key;
    }
}
