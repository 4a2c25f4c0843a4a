/*
 * Event for a closed WebSocket connection, carrying a public key that identifies the connection
 * and a private isRemote flag set at construction.
 */
package com.almera.jianmate.model.eventbus.websocket.base;

import com.almera.jianmate.model.eventbus.BaseEB;

public class OnWebSocketClosedEB extends BaseEB {


    private boolean isRemote;
    public String key;

    public OnWebSocketClosedEB(boolean mSticky, boolean isRemote, String key) {
        super(mSticky);
        this.isRemote = isRemote;
        this.key = key;
    }


}
