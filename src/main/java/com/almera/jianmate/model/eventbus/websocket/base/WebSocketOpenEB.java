/*
 * Event asking for a WebSocket connection to be opened. It pairs a key that names the connection
 * with the URL to connect to.
 */
package com.almera.jianmate.model.eventbus.websocket.base;

import com.almera.jianmate.model.eventbus.BaseEB;

public class WebSocketOpenEB extends BaseEB {
    public WebSocketOpenEB(boolean mSticky, String key, String websocketUrl) {
        super(mSticky);
        this.key = key;
        this.websocketUrl = websocketUrl;
    }

    /**
     * These fields are declared after the constructor, and Java still assigns them there
     * regardless of where they are declared.
     */
    private String key;
    private String websocketUrl;

    public String getKey() {
        return key;
    }

    public String getWebsocketUrl() {
        return websocketUrl;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setWebsocketUrl(String websocketUrl) {
        this.websocketUrl = websocketUrl;
    }

}
