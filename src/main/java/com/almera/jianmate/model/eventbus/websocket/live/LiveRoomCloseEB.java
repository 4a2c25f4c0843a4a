/*
 * Carries the closed room's BaseLive object in a public field, passing the sticky flag on to
 * BaseEB.
 */
package com.almera.jianmate.model.eventbus.websocket.live;

import com.almera.jianmate.model.eventbus.BaseEB;
import com.almera.jianmate.model.websocket.live.BaseLive;

/**
 * 描述：直播间关闭时
 */
public class LiveRoomCloseEB extends BaseEB {
    public BaseLive live;

    public LiveRoomCloseEB(boolean mSticky, BaseLive live) {
        super(mSticky);
        this.live = live;
    }
}
