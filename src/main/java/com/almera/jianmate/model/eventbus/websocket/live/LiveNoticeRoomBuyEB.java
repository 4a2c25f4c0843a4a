/*
 * Carries the pushed purchase notice as a single string in the public msg field.
 */
package com.almera.jianmate.model.eventbus.websocket.live;

import com.almera.jianmate.model.eventbus.BaseEB;

/**
 * 描述：用户购买商品后，推送消息
 */
public class LiveNoticeRoomBuyEB extends BaseEB {
    public String msg;

    public LiveNoticeRoomBuyEB(boolean mSticky, String msg) {
        super(mSticky);
        this.msg = msg;
    }
}
