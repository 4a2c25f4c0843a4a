/*
 * Event object holding a non-null LiveRoomNotice.RedPacket, with the sticky flag passed on to
 * BaseEB.
 */
package com.almera.jianmate.model.eventbus.websocket.live

import com.almera.jianmate.model.eventbus.BaseEB
import com.almera.jianmate.model.websocket.live.LiveRoomNotice

class LiveNoticeReceiveRedPacketEB(sticky: Boolean, redPacket: LiveRoomNotice.RedPacket) : BaseEB(sticky) {
    var redPacket: LiveRoomNotice.RedPacket = redPacket
}
