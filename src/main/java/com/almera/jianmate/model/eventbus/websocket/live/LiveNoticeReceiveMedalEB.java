/*
 * Live-room event carrying one VideoLiveRoomInfo.Medal in a public field, with the sticky flag
 * handed on to BaseEB.
 */
package com.almera.jianmate.model.eventbus.websocket.live;

import com.almera.jianmate.model.eventbus.BaseEB;
import com.almera.jianmate.model.response.live.VideoLiveRoomInfo;

public class LiveNoticeReceiveMedalEB extends BaseEB {

    public VideoLiveRoomInfo.Medal medal;

    public LiveNoticeReceiveMedalEB(boolean mSticky, VideoLiveRoomInfo.Medal medal) {
        super(mSticky);
        this.medal = medal;
    }
}
