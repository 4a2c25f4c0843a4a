/*
 * Base for live-room WebSocket payloads, holding only the room string.
 */
package com.almera.jianmate.model.websocket.live;

public class BaseLive {
    public String room;

    public BaseLive() {

    }

    public BaseLive(String room) {
        this.room = room;
    }
}
