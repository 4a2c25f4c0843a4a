package com.almera.jianmate.model.websocket.live;

/**
 * WebSocket "room_in" payload: the room entered and the live-room auth code.
 */
public class LiveIn extends BaseLive {
    public String code;

    public LiveIn(String room, String code) {
        super(room);
        this.code = code;
    }
}
