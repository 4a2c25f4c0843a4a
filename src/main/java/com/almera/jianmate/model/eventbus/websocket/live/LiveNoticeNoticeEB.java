/*
 * Holds the text of a live-room notice; the mSticky argument becomes the inherited change flag
 * that isChange returns.
 */
package com.almera.jianmate.model.eventbus.websocket.live;

import com.almera.jianmate.model.eventbus.BaseEB;

/**
 * 描述：直播间公告（广播）消息
 */
public class LiveNoticeNoticeEB extends BaseEB {
    public String msg;

    public LiveNoticeNoticeEB(boolean mSticky, String msg) {
        super(mSticky);
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
