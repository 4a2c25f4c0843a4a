/*
 * Carries the entry notice as a single string in the public msg field, with the sticky flag going
 * to BaseEB.
 */
package com.almera.jianmate.model.eventbus.websocket.live;

import com.almera.jianmate.model.eventbus.BaseEB;

/**
 * 描述：观众进入时，推送小窗口进入消息
 */
public class LiveNoticeRoomInEB extends BaseEB {
    public String msg;

    public LiveNoticeRoomInEB(boolean mSticky, String msg) {
        super(mSticky);
        this.msg = msg;
    }
}
