/*
 * Live-room payload that adds a like count, kept as a string, to the room.
 */
package com.almera.jianmate.model.websocket.live;

/**
 * WebSocket 直播点赞数据
 */
public class LiveLike extends BaseLive {
    public String like_num;

    public LiveLike(String room, String like_num) {
        super(room);
        this.like_num = like_num;
    }
}
