package com.almera.jianmate.model.eventbus.websocket.live;

import com.almera.jianmate.model.eventbus.BaseEB;
import com.almera.jianmate.model.websocket.live.BaseLive;

/**
 * 描述：直播间关闭时
 */
public class LiveRoomCloseEB extends BaseEB {
    /**
     * Despite its name, roomId holds a whole BaseLive object, not an id.
     */
    public BaseLive roomId;

    public LiveRoomCloseEB(boolean mSticky, BaseLive roomId) {
        super(mSticky);
        this.roomId = roomId;
    }
}
