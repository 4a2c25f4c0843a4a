/*
 * Holds the text of a live-room customer-service message; mSticky is passed to BaseEB as its
 * change flag, and msg stays publicly writable.
 */
package com.almera.jianmate.model.eventbus.websocket.live;

import com.almera.jianmate.model.eventbus.BaseEB;

/**
 * 描述：直播间客服消息
 */
public class LiveNoticeServiceMessageEB extends BaseEB {
    public String msg;

    public LiveNoticeServiceMessageEB(boolean mSticky, String msg) {
        super(mSticky);
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
